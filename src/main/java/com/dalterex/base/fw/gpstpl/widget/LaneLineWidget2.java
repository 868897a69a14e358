/*
 * Draws a lane overlay as a gradient trapezoid plus a scrolling column of chevrons that grow 1.5x
 * per step, placing the column on its own horizontal band rather than on the lane corners.
 * setRealTimeData scales the fractional corners to pixels, resets the band to 45%..65% of the
 * width with a default start at 60% of the height, picks the in-lane target car and counts the
 * chevrons. drawContent restores the base corners, shortens the trapezoid to a target car, moves
 * the band toward the lane's far-edge center and draws the chevrons. The base corner copies are
 * the lasting corners; updateSegment overwrites the working ones.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;

import app.overlay.style.ArrowStyle;
import app.tpl.DefaultDataPresenter;
import app.util.FileLogger;
import app.util.VideoUtils;

import ar.oblenex.AdasParser;

import com.dalterex.base.R;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import java.util.List;

/**
 * laneLine and car boxes hold fractions of the view size, converted to pixels by multiplying by
 * width and height.
 */
public class LaneLineWidget2 extends AbsGpsWidget<ArrowStyle> {
    public LaneLineData laneLine;
    public float segmentHeightRatio = 0.03f;
    public float segmentWidthRatio = 0.05f;      // 基础段宽占宽度的比例，可根据需求调整
    public boolean initialized2 = true;
    public float baseCenterX, baseY;   // 底边中点
    public float apexX, apexY;            // 顶点坐标
    public float farLeftX, farLeftY;      // 远侧左点坐标
    public float nearLeftX, nearLeftY;    // 近侧左点坐标
    public float nearRightX, nearRightY;  // 近侧右点坐标
    /**
     * Pixel corners as received; drawContent copies them back into the working corner fields each
     * frame.
     */
    public float baseLeftTopX, baseLeftTopY, baseLeftBottomX, baseLeftBottomY, baseRightTopX, baseRightTopY, baseRightBottomX, baseRightBottomY;
    public float farRightX, farRightY;    // 远侧右点坐标
    // 渐变色数组
    public final int[] gradientColors = new int[4];
    public Paint fillPaint;
    /**
     * Positions of the four gradientColors along the far-to-near gradient.
     */
    public final float[] gradientStops = {0.0f, 0.3f, 0.8f, 1.0f};
    // 条带左右边界x与默认起始y
    public float horizonTop = 0.45f, horizonY = 0.6f, horizonBottom = 0.65f;
    /**
     * Pixel x offset added to horizonTop and horizonBottom each frame; it changes only when the
     * lane center differs from it by more than 2% of the width.
     */
    public float shiftY = 0.0f; // 条带水平偏移量
    public Path fillPath;
    public float baseSegmentHeight = -1;  // 基础段高度
    public float segmentHeight = -1;      // 段高度
    public float segmentWidth = -1;       // 段宽度
    public int segmentCount;        // 段数
    public Paint linePaint;
    public String colorSuffix;
    public Path segmentPath;
    public float lastDistance;      // 上次计算段数时的长度
    public float scrollOffset;         // 滚动偏移量
    public float scrollProgress = 0.0f;       // 滚动进度(0-1)
    public float scrollPhase = 0f;

    /**
     * Y of the first chevron: one or more base heights below a target car's bottom line, else
     * horizonY.
     */
    public float stripStartY;
    public CarInfoData targetCar = null; // 存储当前需要显示的车辆信息
    public int carState = 0;
    // 报警持续至显示消失 1s
    public long lastCarSeenTime = 0;
    public long lastFrameTime = 0;
    public long dataTimestamp = 0;

    /**
     * Returns the first car in list order whose box, narrowed to its middle half, overlaps the
     * lane's far-edge span, setting carState 1, 2, 0 or 3 for at most 5, 10, 15 m or more than 15
     * m. Without one, carState is 1 within 1000 ms of the last 5 m sighting, else 4. Reads
     * laneLine, so it is called only once laneLine is non-null.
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
            // Example: a box from 0.5 to 0.7 gives center 0.6 and quarter width 0.05, so
            // 0.55..0.65 must overlap leftTopX..rightTopX.
            float carCenterX = (car.getLeftTopX() + car.getRightBottomX()) / 2;
            // 判断是否在车道内
            if (carCenterX + (car.getRightBottomX() - car.getLeftTopX()) / 4 > laneLine.getLeftTopX()
                    && carCenterX - (car.getRightBottomX() - car.getLeftTopX()) / 4 < laneLine.getRightTopX()) {
                // 判断距离
                if (car.getDistanceM() <= 5) {
                    // Only this band refreshes lastCarSeenTime; carState 1 alone does not stop
                    // setRealTimeData from counting the chevrons.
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

    public LaneLineWidget2(Context context) {
        super(context);
    }

    @Override
    public void onStyleDataSet() {

    }

    @Override
    public void setRealTimeData(DefaultDataPresenter model) {
        // Nothing runs while the presenter's time is unchanged.
        if (model.timeUnchanged) {
            return;
        }
        // Cleared so every early return leaves it false; only the complete path sets it true.
        dataChanged = false;
        if (!initialized) {
            reset();
        }
        // When AdasParser.isOnlySupportShowCarPlate is set, the lane counts as absent: only
        // invalidate runs, and the corners and target car from earlier updates stay.
        this.laneLine = AdasParser.isOnlySupportShowCarPlate ? null : model.laneLine;
        dataTimestamp = model.elapsedMs;
        // 像素坐标
        if (laneLine != null) {
            baseLeftTopX = farLeftX = laneLine.getLeftTopX() * width;
            baseLeftTopY = farLeftY = laneLine.getLeftTopY() * height;
            baseLeftBottomX = nearLeftX = laneLine.getLeftBottomX() * width;
            baseLeftBottomY = nearLeftY = laneLine.getLeftBottomY() * height;
            baseRightTopX = farRightX = laneLine.getRightTopX() * width;
            baseRightTopY = farRightY = laneLine.getRightTopY() * height;
            baseRightBottomX = nearRightX = laneLine.getRightBottomX() * width;
            baseRightBottomY = nearRightY = laneLine.getRightBottomY() * height;
            // Band bounds are x positions at 45% and 65% of the width, e.g. 450 and 650 on a 1000
            // px view, and horizonY is 60% of the height; this also drops any shift drawContent
            // added since the last update.
            horizonTop = width * (0.5f - 0.05f);
            horizonY = height * 0.6f;
            horizonBottom = width * (0.5f + 0.15f);

            this.targetCar = findTargetCar(model.carInfos);

            // Only the lane shape gates the sizing here; the base corners above are updated even
            // when it is rejected.
            if (!isLaneValid()) {
                invalidate();
                return;
            }

            // Base chevron is 3% of the height by 5% of the width, e.g. 30 x 50 px on 1000 x 1000.
            baseSegmentHeight = height * segmentHeightRatio;
            segmentHeight = baseSegmentHeight;
            segmentWidth = width * segmentWidthRatio;

            // Counts chevrons over the left edge's pixel span, using segmentHeight just reset to
            // the base.
            updateSegmentCount(nearLeftY - farLeftY);
            // A span of 30 px or less at a 30 px base gives one chevron or none and leaves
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
        gradientColors[0] = Color.parseColor("#00" + styleData.trapezoidColor);
        // Entries put two hex alpha digits before trapezoidColor, so it must be six hex digits for
        // Color.parseColor; this array belongs to each instance.
        gradientColors[1] = Color.parseColor("#22" + styleData.trapezoidColor);
        gradientColors[2] = Color.parseColor("#88" + styleData.trapezoidColor);
        gradientColors[3] = Color.parseColor("#11" + styleData.trapezoidColor);
        // 初始化填充路径
        fillPath = new Path();

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        colorSuffix = styleData.arrowColor;
        initialized = true;
        // 初始化 TextPaint
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        // Red from resources, left-aligned and filled.
        textPaint.setColor(mContext.getColor(R.color.red));
    }

    public TextPaint textPaint;

    /**
     * Recomputes only on first use or when the length moves over 20 px from the last recompute. It
     * sums chevron heights growing 1.5x from segmentHeight until they reach the length. Example:
     * 100 px at a 30 px base: 30 and 45 leave 25, and the third (67.5) covers it, so 3. A length
     * of zero or less gives 0.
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
     * Segment i scales the previous one's size, so the calls must run in order from i = 0. The
     * first segment restarts from the base size on each frame.
     */
    public final void updateSegment(int i, float progress) {
        // The first chevron restarts at stripStartY and scales from 1x to 1.4375x base as
        // scrollProgress goes from 0 to 0.875.
        if (i == 0) {
            scrollOffset = stripStartY;  // 第一段
            segmentHeight = baseSegmentHeight * (1 + scrollProgress * 0.5f);
            segmentWidth = width * segmentWidthRatio * (1 + scrollProgress * 0.5f);
        } else {
            segmentWidth *= 1.5f;
            segmentHeight *= 1.5f;      // 其他段
        }
        // Opacity climbs from 68 toward 255 down the column; with 5 chevrons, i = 2 at progress
        // 0.25 gives 187*2.25/5 = 84, plus 68 = 152.
        int alpha = (int) ((187 * (i + scrollProgress)) / segmentCount) + 68;
        alpha = Math.min(255, alpha);
        // Alpha stays within 68..255 here, so toHexByte returns two digits; colorSuffix must be
        // six hex digits.
        int color = Color.parseColor("#" + toHexByte(alpha) + colorSuffix);
        linePaint.setColor(color);

        // 计算顶点
        float centerX = horizonTop + (horizonBottom - horizonTop) / 2;
        // Chevrons are centered in the band between horizonTop and horizonBottom, not on the lane
        // corners.
        apexX = centerX;
        apexY = scrollOffset + progress;
        // 计算底边中点
        baseCenterX = centerX;
        // The notch sits a quarter height below the apex.
        baseY = apexY + segmentHeight / 4;

        // 计算左右点坐标
        nearLeftX = centerX - segmentWidth / 2;
        nearLeftY = apexY + segmentHeight;

        // Far points lie 13/30 of the width from center and 0.65 height below the apex (3/4 x
        // 13/15); near points lie at half width and full height.
        float deltaWidth = segmentWidth / 2 - segmentWidth / 15;
        farLeftX = centerX - deltaWidth;
        farLeftY = apexY + (segmentHeight * 3 / 4 * deltaWidth) / (segmentWidth / 2);

        nearRightX = segmentWidth / 2 + centerX;
        nearRightY = apexY + segmentHeight;
        farRightX = centerX + deltaWidth;
        farRightY = apexY + (segmentHeight * 3 / 4 * deltaWidth) / (segmentWidth / 2);
        // 更新基准高度
        scrollOffset += segmentHeight;
    }

    /**
     * Traces apex, far-left, near-left, notch, near-right and far-right from the fields
     * updateSegment just set, reusing one Path.
     */
    public final void drawSegment(Canvas canvas) {
        if (segmentPath == null) segmentPath = new Path();
        segmentPath.reset();
        segmentPath.moveTo(apexX, apexY);       // 顶点
        segmentPath.lineTo(farLeftX, farLeftY); // 远侧左点
        segmentPath.lineTo(nearLeftX, nearLeftY); // 左点
        // 绘制路径点到 (baseCenterX, baseY)
        segmentPath.lineTo(baseCenterX, baseY);
        segmentPath.lineTo(nearRightX, nearRightY); // 右点
        segmentPath.lineTo(farRightX, farRightY); // 远侧右点
        segmentPath.close(); // 闭合
        // 绘制线段
        canvas.drawPath(segmentPath, linePaint);
    }

    /**
     * 车道线识别数据判断
     *
     * @return 无效返回false，否则返回true
     */
    public final boolean isLaneValid() {
        // 无有效车道线数据
        if (farLeftX <= 0 || nearLeftX <= 0 || farRightX == 0 || nearRightX == 0
                || farLeftX >= farRightX || farLeftX < nearLeftX || farRightX > nearRightX
                || laneLine.getLeftTopX() < 0.3d || laneLine.getRightTopX() > 0.7d
                || laneLine.getLeftBottomY() - laneLine.getLeftTopY() <= 0.2d
                || (laneLine.getRightBottomX() - laneLine.getLeftBottomX()) <= 0.25d
                || laneLine.getLeftBottomY() < 0.5d) {
            // Rejects non-positive pixel corners; far corners crossing each other or lying outside
            // the near ones; a far edge left of 0.3 or right of 0.7 of the width; a left edge
            // spanning 0.2 of the height or less; a near edge 0.25 wide or narrower; or a
            // near-left corner above half the height. The ratio tests then reject a far edge over
            // 0.8 of the near width, and overhangs whose ratio is at least 3, e.g. 150 and 40 px
            // give 3.75.
            return false;
        }
        // 梯形比例判断
        // 比例过大时不绘制 ,大于1;如果近处宽度很窄，远处宽度很宽，也不正常
        return !((farRightX - farLeftX) / (nearRightX - nearLeftX) > 0.8)
                && !((farLeftX - nearLeftX) / (nearRightX - farRightX) >= 3)
                && !((nearRightX - farRightX) / (farLeftX - nearLeftX) >= 3);
    }

    /**
     * Returns two lowercase hex digits, zero-padded. A value needing more digits (above 255, or
     * negative) yields an empty string, and "#" plus a six-digit color then parses as a fully
     * opaque color.
     */
    public final String toHexByte(int value) {
        String hexStr = Integer.toHexString(value);
        if (hexStr.length() == 1) hexStr = "0" + hexStr;
        return hexStr.length() > 2 ? "" : hexStr;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Restores the received corners, since updateSegment overwrote these fields on the last
        // frame.
        farLeftX = baseLeftTopX; farLeftY = baseLeftTopY;
        nearLeftX = baseLeftBottomX; nearLeftY = baseLeftBottomY;
        farRightX = baseRightTopX; farRightY = baseRightTopY;
        nearRightX = baseRightBottomX; nearRightY = baseRightBottomY;
        // 进近车辆距离大于5m，启动虚线
        if (this.targetCar != null) {
            // The far edge drops to the target car's box bottom but never above the lane top; each
            // side's x then comes from that edge's two endpoints at the new y.
            farLeftY = farRightY = Math.max(farLeftY, this.targetCar.getRightBottomY() * height);
            farLeftX = VideoUtils.interpolate(baseLeftTopX, baseLeftTopY, baseLeftBottomX, baseLeftBottomY,
                    farLeftY);
            farRightX = VideoUtils.interpolate(baseRightTopX, baseRightTopY, baseRightBottomX,
                    baseRightBottomY, farRightY);

            // Alpha is distance x 34/15, at least 34 with no upper cap: 30 m gives 68, while
            // beyond 112.5 m (e.g. 120 m gives 272) toHexByte returns an empty string and the
            // middle stop is fully opaque.
            int alpha = Math.max(34, (int) (targetCar.getDistanceM() * 34 / 15));
            gradientColors[1] = Color.parseColor("#" + toHexByte(alpha) + styleData.trapezoidColor);
            // Starts one base height below the far edge, or distance/15 heights past 15 m, e.g. 2
            // at 30 m.
            stripStartY = farLeftY + baseSegmentHeight * Math.max(1, (targetCar.getDistanceM() / 15));
        } else {
            gradientColors[1] = Color.parseColor("#22" + styleData.trapezoidColor);
            // Without a target car, the column starts at the band's default y, independent of the
            // lane top.
            stripStartY = horizonY;
        }
        // 条带中心与车道中心偏差超过阈值时更新偏移量
        float centerOffset = (farRightX + farLeftX) / 2 - (horizonTop + horizonBottom) / 2;
        // Example on a 1000 px view: the band 450..650 is centered at 550, and a lane far center
        // of 500 gives an offset of -50, more than 20 from shiftY 0, so shiftY becomes -50 and the
        // band moves to 400..600. On the next frame the offset is 0, more than 20 from -50, so
        // shiftY returns to 0.
        if (Math.abs(centerOffset - shiftY) > width * 0.02) {
            shiftY = centerOffset;
        }
        // Built per frame, running from the far edge y, possibly moved to the car, down to the
        // near edge.
        Shader gradientShader = new LinearGradient(
                nearLeftX, farLeftY,     // 渐变起点（远处）
                nearLeftX, nearRightY,   // 渐变终点（近处）
                gradientColors,
                gradientStops,
                Shader.TileMode.CLAMP
        );
        fillPaint.reset();
        fillPaint.setShader(gradientShader);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // 构建梯形路径
        canvas.clipRect((int) nearLeftX, (int) farLeftY, (int) nearRightX, (int) nearRightY);
        // The clip above stays for the rest of this call, so the chevrons are also cut to the
        // trapezoid's bounding box.
        fillPath.reset();
        fillPath.moveTo(farLeftX, farLeftY);
        fillPath.lineTo(nearLeftX, nearLeftY);
        fillPath.lineTo(nearRightX, nearRightY);
        fillPath.lineTo(farRightX, farRightY);
        fillPath.close();

        // 绘制填充梯形
        canvas.drawPath(fillPath, fillPaint);

        // The phase advances 1/8 base height per frame and wraps at one full height: 8 frames per
        // cycle, with scrollProgress from 0 to 0.875.
        scrollPhase += baseSegmentHeight / 8f;
        if (scrollPhase >= baseSegmentHeight) scrollPhase = 0f;
        scrollProgress = scrollPhase / baseSegmentHeight;
        // Applied after the trapezoid, so only the chevron band moves; the moved bounds also feed
        // the next frame's offset test.
        horizonTop += shiftY;
        horizonBottom += shiftY;
        // 更新和绘制每一段
        for (int i = 0; i < segmentCount; i++) {
            // Index order is required: each call sets the shape drawSegment reads and grows the
            // size for the next index.
            updateSegment(i, scrollPhase);
            drawSegment(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FileLogger.debug("LaneLineWidget2", "onSizeChanged, w:" + w + ",h:" + h);
    }
}
