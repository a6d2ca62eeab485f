/*
 * TextView subclass that only forwards the three standard constructors to TextView and adds no
 * behaviour of its own, so it renders exactly like a plain TextView.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YaHeiLightRegularTextView extends TextView {
    
    
    public YaHeiLightRegularTextView(Context context) {
        super(context);
    }
    
    public YaHeiLightRegularTextView(Context context, AttributeSet attribute){
        super(context, attribute);
    }
    
    public YaHeiLightRegularTextView(Context context, AttributeSet attribute, int defStyle){
        super(context, attribute, defStyle);
    }

}
