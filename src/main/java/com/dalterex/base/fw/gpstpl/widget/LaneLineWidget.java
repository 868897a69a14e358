/*
 * Draws a lane overlay from detected lane corners: a trapezoid filled with a vertical gradient,
 * plus a column of chevrons that grow 1.5x per step and scroll toward the near edge.
 * setRealTimeData turns the fractional corners into pixels, picks the first in-lane car, checks
 * the lane shape and counts the chevrons. drawContent then rebuilds the trapezoid from the stored
 * base corners, shortens it to a target car's bottom line, and draws the chevrons in index order.
 * updateSegment overwrites the working corner fields for each chevron, so drawContent restores
 * them from the base copies at the start of every frame.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.overlay.style.ArrowStyle;
import app.tpl.DefaultDataPresenter;
import app.util.FileLogger;
import app.util.VideoUtils;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.util.List;

/**
 * laneLine and car boxes hold fractions of the view size; they become pixels by multiplying by
 * width and height.
 */
public class LaneLineWidget extends AbsGpsWidget<ArrowStyle> {
    public static final boolean isDebug = false;
    public LaneLineData laneLine;
    public float segmentHeightRatio = 0.03f;
    public float segmentWidthRatio = 0.06f;      // 基础段宽占宽度的比例，可根据需求调整
    public float apexX, apexY;            // 顶点坐标
    public float farLeftX, farLeftY;      // 远侧左点坐标
    public float nearLeftX, nearLeftY;    // 近侧左点坐标
    public float baseCenterX, baseY;   // 中心点
    public float nearRightX, nearRightY;  // 近侧右点坐标
    public float farRightX, farRightY;    // 远侧右点坐标

    // 渐变色数组
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];
    public Paint fillPaint;
    public Shader gradientShader;
    public Path fillPath;

    /**
     * -1 until the first full setRealTimeData; baseSegmentHeight is the smallest chevron, while
     * segmentHeight and segmentWidth are working sizes that updateSegment grows per chevron.
     */
    public float baseSegmentHeight = -1;  // 基础段高度
    public float segmentHeight = -1;      // 段高度
    public float segmentWidth = -1;       // 段宽度
    public int segmentCount;        // 段数
    public Paint linePaint;
    public Path segmentPath;
    public String colorSuffix;

    /**
     * Left-edge pixel length at the last segment-count recompute; 0 forces a recompute.
     */
    public float lastDistance;      // 上次计算段数时的长度

    public float scrollOffset;         // 滚动偏移量
    public float scrollProgress;       // 滚动进度(0-1)

    /**
     * Pixel offset from 0 up to baseSegmentHeight, added to every chevron's apex so the column
     * scrolls; scrollProgress is the same value as a fraction.
     */
    public float scrollPhase = 0f;

    public float stripStartY;
    public CarInfoData targetCar = null; // 存储当前需要显示的车辆信息
    /**
     * 0, 1, 2, 3 or 4, set by findTargetCar from the target car's distance band or from its
     * absence.
     */
    public int carState = 0;
    /**
     * Time in ms of the last car seen within 5 m; carState stays 1 for 1000 ms after that.
     */
    public long lastCarSeenTime = 0;
    /**
     * Pixel corners as received, kept apart from the working corner fields that updateSegment
     * overwrites.
     */
    public float baseLeftTopX,baseLeftTopY,baseLeftBottomX,baseLeftBottomY,baseRightTopX,baseRightTopY,baseRightBottomX,baseRightBottomY;

    /**
     * Returns the first car in list order whose box, narrowed to its middle half, overlaps the
     * lane's far-edge span, and sets carState 1, 2, 0 or 3 for at most 5, 10, 15 m or more than 15
     * m. With no such car, carState is 1 within 1000 ms of the last 5 m sighting, else 4. Reads
     * laneLine, so it needs a non-null lane.
     */
    public final CarInfoData findTargetCar(List<CarInfoData> cars) {
        if (cars == null || cars.isEmpty()) {
            if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
                carState = 1;
            } else {
                carState = 4;
            }
            return null;
        }
        for (CarInfoData car : cars) {
            // Example: a box from 0.2 to 0.4 gives center 0.3 and quarter width 0.05, so the test
            // below asks whether 0.25..0.35 overlaps leftTopX..rightTopX.
            float carCenterX = (car.getLeftTopX() + car.getRightBottomX()) / 2;

            // 判断是否在车道内
            if (carCenterX + (car.getRightBottomX() - car.getLeftTopX()) / 4 > laneLine.getLeftTopX() && carCenterX - (car.getRightBottomX() - car.getLeftTopX()) / 4 < laneLine.getRightTopX()) {
                // 判断距离
                if (car.getDistanceM() <= 5) {
                    // Only this band refreshes lastCarSeenTime.
                    carState = 1;
                    lastCarSeenTime = System.currentTimeMillis();
                    return car;
                } else if (car.getDistanceM() <= 10) {
                    carState = 2;
                    return car;
                } else if (car.getDistanceM() <= 15) {
                    carState = 0;
                    return car;
                } else if (car.getDistanceM() > 15) {
                    // A distance that fails every comparison, such as NaN, matches no band, and
                    // the loop moves to the next car.
                    carState = 3;
                    return car;
                }
            }
        }
        // 车道内无车辆时，近距状态保持1s
        if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
            carState = 1;
        } else {
            carState = 4;
        }
        return null;
    }

    public LaneLineWidget(Context context) {
        super(context);
    }

    @Override
    public void onStyleDataSet() {

    }

    @Override
    public void setRealTimeData(DefaultDataPresenter model) {
        // While the presenter's time is unchanged nothing runs, and dataChanged keeps its previous
        // value.
        if (model.timeUnchanged) {
            return;
        }
        // Cleared first so every early return below leaves it false; only the full path sets it
        // true.
        dataChanged = false;
        if (!model.laneUpdated) return;
        // reset reads styleData, so paints and colors are built on the first update.
        if (!initialized) {
            reset();
        }
        this.laneLine = model.laneLine;
        // 像素坐标
        if (laneLine != null) {
            // Each corner is stored twice: a base copy that drawContent restores from, and a
            // working copy that the checks below read.
            baseLeftTopX = farLeftX = laneLine.getLeftTopX() * width;
            baseLeftTopY = farLeftY = laneLine.getLeftTopY() * height;
            baseLeftBottomX = nearLeftX = laneLine.getLeftBottomX() * width;
            baseLeftBottomY = nearLeftY = laneLine.getLeftBottomY() * height;
            baseRightTopX = farRightX = laneLine.getRightTopX() * width;
            baseRightTopY = farRightY = laneLine.getRightTopY() * height;
            baseRightBottomX = nearRightX = laneLine.getRightBottomX() * width;
            baseRightBottomY = nearRightY = laneLine.getRightBottomY() * height;

            this.targetCar = findTargetCar(model.carInfos);

            // A car within 5 m, or seen there under 1000 ms ago, skips the sizing, as does a shape
            // isLaneValid rejects; the base corners above are already updated either way.
            if (!isLaneValid() || carState == 1) {
                invalidate();
                return;
            }

            // Base chevron is 3% of the height by 6% of the width, e.g. 30 x 60 px on a 1000 x
            // 1000 view.
            baseSegmentHeight = height * segmentHeightRatio;  // 基础段高度
            segmentHeight = baseSegmentHeight;
            segmentWidth = width * segmentWidthRatio;

            // Counts chevrons over the left edge's vertical pixel span; segmentHeight must hold
            // the base value here, as set just above.
            updateSegmentCount(nearLeftY - farLeftY);
            // A span of 30 px or less at a 30 px base gives fewer than two chevrons and leaves
            // dataChanged false.
            if (segmentCount < 2) {
                invalidate();
                return;
            }
            dataChanged = true;
        }
        invalidate();
    }

    @Override
    public void reset() {
        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // 初始化渐变颜色
        LINEAR_GRADIENT_COLORS[0] = Color.parseColor("#00"+ styleData.trapezoidColor);
        // Each entry puts two hex alpha digits before trapezoidColor, so that value must be six
        // hex digits for Color.parseColor; the array is static, so all instances share it.
        LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22"+ styleData.trapezoidColor);
        LINEAR_GRADIENT_COLORS[2] = Color.parseColor("#88"+ styleData.trapezoidColor);
        LINEAR_GRADIENT_COLORS[3] = Color.parseColor("#11"+ styleData.trapezoidColor);
        // 初始化填充路径
        fillPath = new Path();


        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        // arrowColor is likewise a six-digit suffix, which updateSegment prefixes with a
        // per-chevron alpha.
        colorSuffix = styleData.arrowColor;
        initialized = true;
    }
    /**
     * Recomputes only on first use or when the length moves more than 20 px from the last
     * recompute. It sums chevron heights starting at segmentHeight and growing 1.5x each, until
     * they reach the length. Example: 200 px at a 30 px base: 30, 45 and 67.5 leave 57.5, and the
     * fourth (101.25) covers it, so 4. A length of zero or less gives 0.
     */
    public final void updateSegmentCount(float length) {
        // 阈值内则不更新
        if (lastDistance == 0 || Math.abs(lastDistance - length) > 20) {
            lastDistance = length;
            float remaining = length;
            float currentHeight = segmentHeight;
            int i = 0;
            while (remaining > 0) {
                remaining -= currentHeight;
                i++;
                currentHeight *= 1.5f;  // 每段增长1.5倍
            }
            segmentCount = i;
        }
    }

    /**
     * Segment i inherits the size of segment i-1, so calls must run in order from i = 0 within one
     * frame. The first segment restarts from the base size on each frame.
     */
    public final void updateSegment(int i, float progress) {
        // The first chevron starts at stripStartY and scales from 1x to 1.4375x base as
        // scrollProgress runs from 0 to 0.875.
        if (i == 0) {
            scrollOffset = stripStartY;  // 第一段
            segmentHeight = baseSegmentHeight * (1 + scrollProgress * 0.5f);
            segmentWidth = width * segmentWidthRatio * (1 + scrollProgress * 0.5f);
        } else {
            segmentWidth *= 1.5f;
            segmentHeight *= 1.5f;      // 其他段
        }

        // Opacity rises from 68 toward 255 down the column; with 4 chevrons, i = 0 at progress 0
        // gives 68 (0x44), and i = 3 at progress 0.5 gives 187*3.5/4 = 163, plus 68 = 231.
        int alpha = (int)((187 * (i + scrollProgress)) / segmentCount) + 68;
        alpha = Math.min(255, alpha);
        int color = Color.parseColor("#" + toHexByte(alpha) + colorSuffix);
        linePaint.setColor(color);

        // 计算顶点
        float centerX = farLeftX + (farRightX - farLeftX) / 2;
        // Chevrons are centered on the far edge's midpoint, which drawContent may have moved to
        // the target car's bottom line.
        apexX = centerX;
        apexY = scrollOffset + progress;

        // 计算底边中点
        baseCenterX = centerX;
        // The notch between the arms sits a quarter height below the apex.
        baseY = apexY + segmentHeight / 4;

        // 计算左右点坐标
        nearLeftX = centerX - segmentWidth / 2;
        nearLeftY = apexY + segmentHeight;
        // Far points lie 13/30 of the width from center and 0.65 height below the apex (3/4 x
        // 13/15); near points lie at half width and full height, giving an arrowhead that points
        // toward the far edge.
        float deltaWidth = (segmentWidth / 2 - segmentWidth / 15);
        farLeftX = centerX - deltaWidth;
        farLeftY = apexY + (segmentHeight * 3 / 4 * deltaWidth) / (segmentWidth / 2);
        nearRightX = segmentWidth / 2 + centerX;
        nearRightY = apexY + segmentHeight;
        farRightX = centerX + deltaWidth;
        farRightY = apexY + (segmentHeight * 3 / 4 * deltaWidth) / (segmentWidth / 2);

        // 更新基准高度
        scrollOffset += segmentHeight;  // 基准点移动
    }

    /**
     * Traces apex, far-left, near-left, notch, near-right and far-right, then closes, from the
     * fields updateSegment just set; one Path is reused across calls.
     */
    public final void drawSegment(Canvas canvas) {
        if (segmentPath == null) segmentPath = new Path();
        segmentPath.reset();
        // 绘制路径
        segmentPath.moveTo(apexX, apexY);       // 顶点
        segmentPath.lineTo(farLeftX, farLeftY); // 远侧左点
        segmentPath.lineTo(nearLeftX, nearLeftY); // 左点
        // 绘制路径点到 (baseCenterX, baseY)
        segmentPath.lineTo(baseCenterX, baseY);
        segmentPath.lineTo(nearRightX, nearRightY); // 右点
        segmentPath.lineTo(farRightX, farRightY); // 远侧右点
        segmentPath.close(); // 闭合

        canvas.drawPath(segmentPath, linePaint);    // 绘制线段
    }

    /**
     * 车道线识别数据判断
     * @return 无效返回false，否则返回true
     */
    public final boolean isLaneValid() {
        // 无有效车道线数据
        if (farLeftX <= 0 || nearLeftX <= 0 || farRightX == 0 || nearRightX == 0
                || farLeftX >= farRightX || farLeftX < nearLeftX || farRightX > nearRightX
                || laneLine.getLeftTopX() < 0.3d || laneLine.getRightTopX() > 0.7d
                || laneLine.getLeftBottomY() - laneLine.getLeftTopY() <= 0.1d
                || (laneLine.getRightBottomX() - laneLine.getLeftBottomX()) <= 0.25d
                || laneLine.getLeftBottomY() < 0.7d) {
            // Rejects non-positive pixel corners; far corners that cross each other or lie outside
            // the near ones; a far edge reaching left of 0.3 or right of 0.7 of the width; a left
            // edge spanning 0.1 of the height or less; a near edge 0.25 of the width or narrower;
            // or a near-left corner above 0.7 of the height. The ratio tests below then reject a
            // far edge wider than 0.8 of the near edge, and one overhang three or more times the
            // other, including a zero overhang on one side only.
            return false;
        }
        // 梯形比例判断
        // 比例过大时不绘制 ,大于1;如果近处宽度很窄，远处宽度很宽，也不正常
        return !((farRightX - farLeftX) / (nearRightX - nearLeftX) > 0.8)
                && !((farLeftX - nearLeftX) / (nearRightX - farRightX) >= 3)
                && !((nearRightX - farRightX) / (farLeftX - nearLeftX) >= 3);
    }

    /**
     * Returns two lowercase hex digits for 0..255, padding 5 to "05"; callers keep the value in
     * that range.
     */
    public final String toHexByte(int value) {
        String hexStr = Integer.toHexString(value);
        if (hexStr.length() == 1) hexStr = "0" + hexStr;
        return hexStr;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // updateSegment overwrote these fields on the previous frame, so each frame restarts from
        // the received corners.
        farLeftX = baseLeftTopX; farLeftY = baseLeftTopY;
        nearLeftX = baseLeftBottomX; nearLeftY = baseLeftBottomY;
        farRightX = baseRightTopX; farRightY = baseRightTopY;
        nearRightX = baseRightBottomX; nearRightY = baseRightBottomY;
        // 进近车辆距离大于5m，启动虚线
        if (this.targetCar != null) {
            // With a target car, the far edge drops to the car box's bottom but never rises above
            // the lane's own top; each side's x is then taken from that edge's two endpoints at
            // the new y.
            farLeftY = farRightY = Math.max(farLeftY,this.targetCar.getRightBottomY() * height);
            farLeftX = VideoUtils.interpolate(baseLeftTopX,baseLeftTopY,baseLeftBottomX,baseLeftBottomY,farLeftY);
            farRightX = VideoUtils.interpolate(baseRightTopX,baseRightTopY,baseRightBottomX,baseRightBottomY,farRightY);
            // Alpha is distance x 34/15, kept within 34..255: 15 m or less gives 34 (0x22, the
            // default), and 30 m gives 68.
            int alpha = Math.min(255, Math.max(34, (int)(targetCar.getDistanceM() * 34 / 15)));
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#" + toHexByte(alpha) + styleData.trapezoidColor);
            // The strip starts one base height below the far edge, or distance/15 heights beyond
            // 15 m, e.g. 2 at 30 m.
            stripStartY = farLeftY + baseSegmentHeight * Math.max(1,(targetCar.getDistanceM() / 15));
        } else {
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22" + styleData.trapezoidColor);
            stripStartY = farLeftY + baseSegmentHeight;
        }
        // The gradient runs vertically from the far edge to the near edge, with stops at 0, 0.3,
        // 0.8 and 1.
        gradientShader = new LinearGradient(
                nearLeftX, farLeftY,     // 渐变起点（远处）
                nearLeftX, nearRightY,   // 渐变终点（近处）
                LINEAR_GRADIENT_COLORS,
                new float[]{0.0f, 0.3f, 0.8f, 1.0f},
                Shader.TileMode.CLAMP
        );
        fillPaint.reset();
        fillPaint.setShader(gradientShader);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // 构建梯形路径
        canvas.clipRect((int)nearLeftX,(int)farLeftY,(int)nearRightX,(int)nearRightY);
        // The clip set above stays in force for the rest of this call, so the chevrons are also
        // cut to the trapezoid's bounding box.
        fillPath.reset();
        fillPath.moveTo(farLeftX, farLeftY);
        fillPath.lineTo(nearLeftX, nearLeftY);
        fillPath.lineTo(nearRightX, nearRightY);
        fillPath.lineTo(farRightX, farRightY);
        fillPath.close();

        // 绘制填充梯形
        canvas.drawPath(fillPath, fillPaint);

        // The phase advances 1/8 base height per frame and wraps at one full height, so
        // scrollProgress cycles 0, 0.125 … 0.875 over 8 frames.
        scrollPhase += baseSegmentHeight / 8f;
        if (scrollPhase >= baseSegmentHeight) scrollPhase = 0f;
        scrollProgress = scrollPhase / baseSegmentHeight;

        // 更新和绘制每一段
        for (int i = 0; i < segmentCount; i++) {
            // Must run in index order: each call sets the shape that drawSegment reads and grows
            // the size the next index uses.
            updateSegment(i, scrollPhase);
            drawSegment(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FileLogger.debug("LaneLineWidget", "onSizeChanged, w:" + w + ",h:" + h);
    }
}
