/*
 * TextView that draws with a light typeface loaded from the app assets, one Typeface object shared
 * by all instances.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于显示微软雅黑的细体。
 *
 */
public class ThinTextView extends TextView{
	
	//缓存字体，所有实例共用
	public static volatile Typeface thinTypeface = null;
	
	public ThinTextView(Context context) {
		super(context);
		applyThinFont(context);
	}
	
	public ThinTextView(Context context, AttributeSet attribute){
		super(context, attribute);
		applyThinFont(context);
	}
	
	public ThinTextView(Context context, AttributeSet attribute, int defStyle){
		super(context, attribute, defStyle);
		applyThinFont(context);
	}
	
	public  void applyThinFont(Context context){
		if (thinTypeface == null) {
			synchronized (Typeface.class) {
				if (thinTypeface == null) {
					// Double-checked locking on the volatile field loads the asset once per
					// process; later instances reuse the cached Typeface.
					thinTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/msyhl.ttc");
				}
			}
		}
		this.setTypeface(thinTypeface);
	}
	
}
