package com.telnodex.renrifen.android.Tabs.Graphs;

import android.content.Context;
import android.content.Intent;

/**
 * An interface that should be implemented by demoable charts.
 */
public interface IDemoChart {
  /** The name of the demo. */
  public static final String NAME = "name";
  /** The description of the demo. */
  public static final String DESC = "desc";

  /**
   * Returns the intent to be used to execute the demo.
   * 
   * @return the intent
   */
  public Intent execute(Context context);

  /**
   * Returns the name of the demo.
   * 
   * @return the demo name
   */
  public String getName();

  /**
   * Returns the description of the demo.
   * 
   * @return the description
   */
  public String getDesc();
}
