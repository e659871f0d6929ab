/*
 * A RadioGroup that lays its buttons out left to right and wraps them onto new rows when a row
 * runs out of width, instead of keeping a single line. onMeasure sums child widths plus margins
 * row by row to find the widest row and the total of the row heights. onLayout repeats the same
 * walk to place each child, starting each new row at the left padding below the tallest child of
 * the previous row.
 */
package slim.women.exercise.workout.wlibrary.week;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int layoutLeft = getPaddingLeft(); //设置左间距
        int layoutTop = getPaddingTop();  //设置顶间距
        int right = r - l;  //得到右界线
        int hang = 0;     //当前行的高度
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //Layout   Measure Param  所有布局均有的结构生成的Param
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Right padding is added to the child's width, so a child that would reach into the
            // right padding wraps instead.
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + getPaddingRight(); //得到该控件的准确宽度+控件的距离左、右的宽度
            // Example: width 300, padding 10 on each side, and three 100-wide children with no
            // margins. The first child fits at 10 and the second at 110. The third needs 210 + 110
            // = 320 > 300, so it moves to a new row at left 10.
            if ((layoutLeft + width) > right) {  //如果超出了最大宽度，将设置换到第二行
                layoutLeft = getPaddingLeft();
                // The new row starts below the tallest child of the finished row, and hang is then
                // reset to this child's height.
                layoutTop += hang;
                hang = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {  //否则将持续同行添加item
                hang = Math.max(hang, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int cl = layoutLeft + lp.leftMargin;
            int ct = layoutTop + lp.topMargin;
            int cr = cl + child.getMeasuredWidth();
            int cb = ct + child.getMeasuredHeight();
            child.layout(cl, ct, cr, cb);
            layoutLeft += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  //取得宽度的测量值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  //取得宽度的测量模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); //取得高度测量值
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //取得高度测量模式
        measureChildren(widthMeasureSpec, heightMeasureSpec);  //具体测量每个子view大小
        int count = getChildCount();
        int lineWidth = 0;   //当前行的宽度
        int lineHeight = 0;
        height = 0;
        width = 0;
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int withWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin; //测量控件在左右间距距离产生的宽度
            // With the same three 100-wide children in a 300 spec and 20 of padding, the line
            // reaches 100 and then 200. Adding the third gives 200 + 100 + 20 = 320, which wraps.
            // The widest row is 200, so the measured width is 220 unless the mode is EXACTLY.
            if ((lineWidth + withWidth) + (getPaddingLeft() + getPaddingRight()) > widthSize) { //判断是否超出最大宽度
                width = Math.max(lineWidth, width); //超出之前取一次最大值，用来跟未超出的最大值进行比较
                lineWidth = withWidth; //并将超出的控件宽度添加到下一行
                height += lineHeight;
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin; //新一行的高度
            } else {
                lineWidth += withWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // The last row is never closed by a wrap, so its height and width are added here. With
            // no children the loop does not run, and only the padding is measured.
            if (j == count - 1) {
                height += lineHeight;
                width = Math.max(lineWidth, width);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the parent's size as given. AT_MOST and UNSPECIFIED both use the wrapped
        // content size, which is not clamped to the spec.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width, (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }


}
