/*
 * Static helpers that fetch a typeface from the app assets through TypefaceCache and set it on a
 * view cast to TextView. The lookup runs before the null check, so a null view is skipped only at
 * the assignment step.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class TLFonts {
  /**
   * A non-null view that is not a TextView makes the cast throw ClassCastException.
   */
  public static void setFontGoBold(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Gobold_Bold.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface);
    }
  }

  public static void setFontRobotoBlack(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Roboto_Black.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface);
    }
  }

  /**
   * Applies the Typeface.BOLD style to the regular face instead of loading a separate bold font
   * file.
   */
  public static void setFontRobotoBold(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Roboto_Regular.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface,Typeface.BOLD);
    }
  }

  public static void setFontRobotoRegular(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Roboto_Regular.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface);
    }
  }

  public static void setFontRobotoMedium(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Roboto_Medium.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface);
    }
  }

  public static void setFontRobotoLight(AssetManager assets,View v) {
    Typeface typeface = TypefaceCache.get(assets, "fonts/Roboto_Medium.ttf");
    if(v != null) {
      ((TextView) v).setTypeface(typeface);
    }
  }
}
