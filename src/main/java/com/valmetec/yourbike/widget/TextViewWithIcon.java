/*
 * Horizontal row of an icon followed by a label, both built once in the constructor from the
 * TextViewWithIcon styled attributes. The attribute values stay in fields only to configure the
 * two child views; the setters afterwards write to the children directly and leave those fields
 * unchanged.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.yourbike.R;

/**
 * 带有图标的textview
 *
 */
public class TextViewWithIcon extends LinearLayout {

	/**
	 * 提示的ICON
	 */
	private ImageView icon;
	/**
	 * 提示的文字
	 */
	private TextView label;
	/**
	 * icon和text的间隙。
	 */
	private int iconMargin = 0;
	/**
	 * 文字的大小，默认12
	 */
	private float textSize = 12;
	/**
	 * 文字的颜色，默认为黑色
	 */
	private int textColor = Color.BLACK;
	/**
	 * 显示的文字
	 */
	private String text;
	/**
	 * 显示图片的id
	 */
	private int iconRes;
	/**
	 * 图片的宽度，默认24px
	 */
	private int iconWidth = 24;
	/**
	 * 图片的高度，默认24px
	 */
	private int iconHeight = 24;

	public TextViewWithIcon(Context context) {
		this(context, null);
	}

	public TextViewWithIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewWithIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取属性值
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithIcon);

		// 获取自定义控件为声明的属性值
		iconMargin = typedArray.getDimensionPixelSize(R.styleable.TextViewWithIcon_iconMargin, 0);
		// getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns the
		// value unchanged; without the attribute the size is 12 px, not 12 sp, because buildViews
		// applies it as pixels.
		textSize = typedArray.getDimension(R.styleable.TextViewWithIcon_text_size, 12);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getResources()
				.getDisplayMetrics());
		textColor = typedArray.getColor(R.styleable.TextViewWithIcon_text_color, Color.BLACK);
		text = typedArray.getString(R.styleable.TextViewWithIcon_text);
		iconRes = typedArray.getResourceId(R.styleable.TextViewWithIcon_iconres, 0);
		// Icon width and height default to 24 pixels each when the attributes are absent.
		iconWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewWithIcon_iconwidth, 24);
		iconHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewWithIcon_iconheight, 24);
		// 默认是icon在左侧，文字在右侧

		// 释放资源
		typedArray.recycle();

		buildViews(context);
	}

	/**
	 * 构建View填充
	 *
	 * @param context
	 */
	private void buildViews(Context context) {
		// The icon is added first so it sits left of the label, centred vertically, with
		// iconMargin as the gap between them.
		this.setOrientation(HORIZONTAL);
		icon = new ImageView(context);
		icon.setImageResource(iconRes);
		LayoutParams paramIcon = new LayoutParams(iconWidth, iconHeight);
		paramIcon.rightMargin = iconMargin;
		paramIcon.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(paramIcon);
		this.addView(icon);

		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		label.setTextColor(textColor);
		label.setText(text);
		this.addView(label);
	}

	/**
	 * 获取文字
	 * @return 文字
	 */
	public String getText() {
		// Reads the label itself, so it reflects setText even though the text field is not
		// updated.
		return label.getText().toString();
	}

	/**
	 * 设置图片
	 *
	 * @param resid 图片资源id
	 */
	public void setIconSrc(int resid) {
		this.icon.setImageResource(resid);
	}

	/**
	 * 设置文字
	 *
	 * @param text 设置的文字
	 */
	public void setText(String text) {
		this.label.setText(text);
	}

	/**
	 * 设置文字的颜色
	 *
	 * @param textColor 文字颜色
	 */
	public void setTextColor(int textColor) {
		this.label.setTextColor(textColor);
	}

}
