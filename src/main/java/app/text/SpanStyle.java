/*
 * Holds the optional styling for matched text spans read by LinkifyHelper.applyStyle: colours,
 * pixel size, typeface, underline and a click callback. A Builder collects values through chained
 * setters, and build() copies them into a new SpanStyle through the Builder's static getters. A
 * null colour, size, typeface or underline makes applyStyle skip that effect, and a null
 * clickListener makes taps do nothing.
 */
package app.text;

import android.graphics.Typeface;

import androidx.annotation.ColorInt;

import app.functional.ValueCallback2;

public class SpanStyle {
    @ColorInt
    public Integer textColor;
    @ColorInt
    public Integer backgroundColor;
    public Integer textSize;
    public Integer spacing; //字体间距
    public Typeface typeface; //粗体和斜体形式
    public ValueCallback2<String> clickListener;
    /**
     * Null leaves underline to whatever the paint already has; true or false forces it on or off.
     */
    public Boolean underline;

    /**
     * Copies each Builder field by reference, so later setter calls on the builder do not change
     * this instance, though the same Typeface and callback objects are shared.
     */
    public SpanStyle(Builder builder) {
        textColor = Builder.getTextColor(builder);
        backgroundColor = Builder.getBackgroundColor(builder);
        textSize = Builder.getTextSize(builder);
        spacing = Builder.getSpacing(builder);
        typeface = Builder.getTypeface(builder);
        clickListener = Builder.getClickListener(builder);
        underline = Builder.getUnderline(builder);
    }

    public static class Builder {
        @ColorInt
        public Integer textColor = null;
        @ColorInt
        public Integer backgroundColor = null;
        public Integer textSize = null;
        public Integer spacing; //字体间距
        public Typeface typeface; //粗体和斜体形式
        public ValueCallback2<String> clickListener;
        public Boolean underline;

        public static Integer getTextColor(Builder builder) {
            return builder.textColor;
        }

        public static Integer getBackgroundColor(Builder builder) {
            return builder.backgroundColor;
        }

        public static Integer getTextSize(Builder builder) {
            return builder.textSize;
        }

        public static Integer getSpacing(Builder builder) {
            return builder.spacing;
        }

        public static Typeface getTypeface(Builder builder) {
            return builder.typeface;
        }

        public static ValueCallback2<String> getClickListener(Builder builder) {
            return builder.clickListener;
        }

        public static Boolean getUnderline(Builder builder) {
            return builder.underline;
        }


        /**
         * Each call produces a separate SpanStyle, so one builder can yield several styles.
         */
        public SpanStyle build() {
            return new SpanStyle(this);
        }

        /**
         * 设置文本点击回调
         */
        public Builder setClickListener(ValueCallback2<String> clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * 设置文本颜色
         */
        public Builder setTextColor(@ColorInt Integer textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置显示下滑线
         */
        public Builder setUnderline(Boolean underline) {
            this.underline = underline;
            return this;
        }

        /**
         * 字体大小，以像素为单位
         */
        public Builder setTextSize(int textSize) {
            // The int is boxed to Integer; this setter cannot put the size back to null.
            this.textSize = textSize;
            return this;
        }

        /**
         * 粗体和斜体形式，默认是正常字体
         */
        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

    }
}
