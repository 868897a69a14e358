package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.databinding.VideoModifySpeedLayoutBinding;

/**
 * Speed panel of the video editor over video_modify_speed_layout: a seek bar with the steps
 * 0.25x .. 4x (labels tv_speed_25 .. tv_speed_400, each label also picks its step); tv_speed shows
 * the chosen speed and the listener hears every change. Starts at 1x.
 */
public class PlaySpeedView extends FrameLayout {

    public interface OnSpeedChangedListener {
        void onSpeedChanged(float changedSpeed);
    }

    private static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1f, 2f, 3f, 4f};

    private final VideoModifySpeedLayoutBinding binding;
    private OnSpeedChangedListener listener;

    public PlaySpeedView(@NonNull Context context) {
        this(context, null);
    }

    public PlaySpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = VideoModifySpeedLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.seekBar.setMax(SPEEDS.length - 1);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onStepChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextView[] labels = {binding.tvSpeed25, binding.tvSpeed50, binding.tvSpeed75, binding.tvSpeed100,
                binding.tvSpeed200, binding.tvSpeed300, binding.tvSpeed400};
        for (int i = 0; i < labels.length; i++) {
            final int step = i;
            labels[i].setText(SPEEDS[i] + "x");
            labels[i].setOnClickListener(v -> binding.seekBar.setProgress(step));
        }
        binding.seekBar.setProgress(3);
        binding.tvSpeed.setText(SPEEDS[3] + "x");
    }

    private void onStepChanged(int step) {
        binding.tvSpeed.setText(SPEEDS[step] + "x");
        if (listener != null) {
            listener.onSpeedChanged(SPEEDS[step]);
        }
    }

    public void setOnSpeedChangedListener(OnSpeedChangedListener listener) {
        this.listener = listener;
    }
}
