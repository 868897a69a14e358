/*
 * Turns a text log of six-column accelerometer and gyroscope samples at 50 Hz into a 2D trajectory
 * and a set of driving events. parseFile loads the samples into the shared accel and gyro arrays.
 * It then runs detectStaticPeriods on the raw acceleration, filters it, builds positions with
 * computeTrajectory, and zeroes small values so extractEvents can turn runs of non-zero samples
 * into acceleration and steering events. Steering events feed detectTurnarounds, which also marks
 * the turns it absorbed, and the remaining large turns feed detectLaneChanges using the computed
 * positions. The arrays are modified in place at each step, so the steps depend on this order.
 */
package app.gyro;

import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util.VideoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one recording at a time: accel and gyro are indexed [axis][sample], and sampleCount says
 * how many leading samples are valid.
 */
public class GyroDataParser {
    private static final String TAG = "GyroDataParser";
    /**
     * Capacity is MAX_SAMPLE, 15000 samples per axis, which is 300 seconds at 50 samples per
     * second; a file with more valid lines overruns the array, and parseFile's catch turns that
     * into a null result.
     */
    public float[][] accel = new float[3][MAX_SAMPLE];
    public float[][] gyro = new float[3][MAX_SAMPLE];
     public long startTime = 0; //gyro file start timestamp


    public int sampleCount = 0; //number of sampled gyro frame

    private static final int THRESHOLD_ACCEL_INDEX = 0;
    private static final int THRESHOLD_YAW_RATE_INDEX = 1;
    private static final int THRESHOLD_GYRO_INDEX = 2;
    /**
     * Indexed by axis through thresholdFor; in detectStaticPeriods a window spread at or below the
     * entry counts as quiet.
     */
    private static final float GYRO_THRESHOLD[] = {0.008F, 0.02F, 0.008F};
    private static final int THRESHOLD_ACCEL_DELTA_INDEX = 0;
    private static final float ACCEL_DELTA_THRESHOLD = 0.1F;
    private static final int THRESHOLD_YAW_DELTA_INDEX = 1;
    private static final int THRESHOLD_GYRO_DELTA_INDEX = 2;
    private static final float GYRO_DELTA_THRESHOLD = 0.005F;
    private static final int FRAMES_PER_SEC = 50;
    private static final int FRAMES_PER_TIME = 20;
    private static final int PRESET_STEER_FRAMES = 40;
    private static final int EVENT_WINDOW_LENGTH_ACCEL = 1;
    private static final int EVENT_WINDOW_LENGTH_STEER = 1;
    private static final float EVENT_WINDOW_PERIOD = 0.5F;
    private static final float CHANGE_LANE_PERIOD = 0.25F;
    /**
     * Subtracted from every z-axis gyro sample in computeTrajectory before the rate is used.
     */
    private static final float YC_GRAVITY = -0.00815F;
    private static final int STATIC_EVENT_PERIODS_DELTA = 100;
    private static final float STRAIGRHT_ACCEL_SPEED_ERROR = 0.003968254F;
    /**
     * In detectStaticPeriods a noisy sample one or two samples after the end of a quiet run, less
     * than 2.5 away, does not close the run.
     */
    private static final float DISTANCE_BIAS = 2.5F;
    /**
     * detectTurnarounds accepts a merged turn whose absolute total lies strictly between 170 and
     * 190.
     */
    private static final float TURNAROUND_ERROR = 10.0F;
    private static final float MAX_SECONDS = 300.0F;
    private static final int MAX_SAMPLE = (int)(50.0F * MAX_SECONDS);
    private static final int MIN_TURN_ANGLE = 10;
    private static final int MIN_SAMPLE_COUNT = 5;







    /**
     * Sums vec from startIndex inclusive to endIndex exclusive into event.total and stores the
     * mean in event.average; for left or right turns each sample first goes through applyDeadband.
     * If no sample is counted, 0/0 in float makes average NaN. extractEvents calls this only for
     * events longer than its period, so the range there holds samples.
     */
    public final void computeEventStats(GyroEvent event, float[] vec) {
        int count = 0;
        event.total = 0F;
        for( int i = event.startIndex; i < event.endIndex; i++ ) {
            float targ = vec[i];
            if( event.type == GyroEvent.Gyro_Event_Turn_Left || event.type == GyroEvent.Gyro_Event_Turn_Right ) {
                targ = applyDeadband( THRESHOLD_YAW_DELTA_INDEX, targ );
            }
            // NaN samples are skipped
            if( Math.abs( targ ) >= 0 ) {
                event.total += targ;
                count ++;
            }
        }
        event.average = event.total / (1.0F * count);
    }


    /**
     * Returns 0 when |val| is below the threshold chosen by thresholdIndex, otherwise val itself;
     * with 0.1 for acceleration, 0.05 gives 0 and -0.3 stays -0.3. An index without a case leaves
     * the threshold at 0, so nothing is zeroed.
     */
    public final float applyDeadband( int thresholdIndex, float val ) {
        float threshold = 0F;
        switch( thresholdIndex ) {
            case THRESHOLD_ACCEL_DELTA_INDEX:
                threshold = ACCEL_DELTA_THRESHOLD; break;
            case THRESHOLD_GYRO_DELTA_INDEX:
                threshold = GYRO_DELTA_THRESHOLD; break;
        }
        if( threshold > Math.abs( val ) ) {
            return 0F;
        }
        return val;
    }


    /**
     * Maps an axis number 0, 1 or 2 to its GYRO_THRESHOLD entry; any other number gets 0.008.
     */
    public final float thresholdFor( int i ) {
        switch( i ) {
            case 1:
                return GYRO_THRESHOLD[THRESHOLD_YAW_RATE_INDEX];
            case 0:
                return GYRO_THRESHOLD[THRESHOLD_ACCEL_INDEX];
            case 2:
                return GYRO_THRESHOLD[THRESHOLD_GYRO_INDEX];
        }
        return 0.008F;
    }

    /**
     * Mean of vec from start inclusive to end exclusive: for vec 1,2,3,4 with start 1 and end 3
     * the sum 5 over 2 gives 2.5. End must exceed start, or the division is by zero or a negative
     * count.
     */
    public final float averageRange( float[] vec, int start, int end ) {
        float sum = 0F;
        for( int i = start; i < end; i++ ) sum += vec[i];
        return sum / (1.0F * (end - start));
    }



    /**
     * Finds stretches of more than 100 samples where all three accelerometer axes barely change,
     * returning them as events whose average is the mean x acceleration. parseFile calls it before
     * GyroUtils.applyFilter, so it sees raw values.
     */
    public final List<GyroEvent> detectStaticPeriods() {
        List<GyroEvent> events = new ArrayList<GyroEvent>();
        //once acc < threshold, means pause
        float[][] dev = new float[3][sampleCount];
        float[] tmp = new float[3]; //current window
        for( int i = 0; i < sampleCount; i++ ) {
            for( int axis = 0; axis < 3; axis++ ) {
                // The first sample has no history and counts as quiet; the second uses a
                // two-sample window and later ones the last three samples. At i == 1 only two
                // entries of tmp are passed, so whatever tmp[2] holds is not read.
                if( i == 0 ) {
                    dev[axis][i] = 0.0F;
                } else if( i == 1 ) {
                    tmp[0] = accel[axis][0]; tmp[1] = accel[axis][1];
                    dev[axis][i] = VideoUtils.stdDev( tmp, 2 );
                } else {
                    tmp[0] = accel[axis][i-2]; tmp[1] = accel[axis][i-1]; tmp[2] = accel[axis][i];
                    dev[axis][i] = VideoUtils.stdDev( tmp, 3 );
                }

                if( dev[axis][i] <= thresholdFor( axis ) ) {
                    dev[axis][i] = 0F;
                }
            }
        }

        // collect runs where all three axes are quiet
        GyroEvent curr = null;
        for( int i = 0; i < sampleCount; i++ ) {

            if( dev[0][i] == 0F && dev[1][i] == 0F && dev[2][i] == 0F ) {
                if( curr == null ) {
                    curr = new GyroEvent();
                    curr.startIndex = i;
                } else {
                    // A run of one quiet sample keeps endIndex at its initial -1, so its length is
                    // negative and it is never kept.
                    curr.endIndex = i;
                }
            } else {
                if( curr == null ) continue;
                // With endIndex 200, a noisy sample at 201 or 202 leaves the run open, while one
                // at 203 closes it.
                if( i - curr.endIndex < DISTANCE_BIAS ) continue;

                // Only runs spanning more than 100 samples, two seconds at 50 Hz, are kept.
                if( (curr.endIndex - curr.startIndex) > STATIC_EVENT_PERIODS_DELTA ) {
                    curr.average = averageRange(accel[0], curr.startIndex, curr.endIndex);
                    events.add( curr );
                }
                curr = null;
            }
        }
        // A quiet run still open when the loop ends is not added.
        return events;
    }


    /**
     * Splits vec into events: runs of non-zero samples of one classified type, tolerating gaps of
     * zeros or other-type samples shorter than eventThreshold seconds, kept only if they span more
     * than period seconds. Callers zero small values first, so non-zero means significant. For the
     * steering call, eventThreshold 0.25 gives a gap tolerance of 12.5 samples and period 1 needs
     * more than 50 samples.
     */
    public final List<GyroEvent> extractEvents( double startTime, int thresholdIndex, float[] vec, float period, float eventThreshold ) {
        List<GyroEvent> events = new ArrayList<GyroEvent>();
        GyroEvent curr = null;
        for( int i = 0; i < sampleCount; i++ ) {
            if( curr == null ) {
                if( vec[i] != 0F ) {
                    curr = new GyroEvent();
                    curr.rate = FRAMES_PER_SEC;
                    /* deduce the start time by counting frames */
                    curr.startTime = (long)( startTime + i * 1000 / FRAMES_PER_SEC );
                    curr.startIndex = i;
                    curr.endIndex = i;
                    curr.max = vec[i];
                    // The type is whatever GyroUtils.classifyTrend returns for this index and
                    // value; later samples extend the event only if they classify the same.
                    curr.type = GyroUtils.classifyTrend( thresholdIndex, curr.max );
                }
            } else {
                if( vec[i] != 0F ) {
                    if( curr.type == GyroUtils.classifyTrend( thresholdIndex, vec[i] ) ) {
                        curr.endIndex = i;
                        if( Math.abs( vec[i] ) > Math.abs( curr.max ) ) {
                            curr.max = vec[i];
                        }
                        continue;
                    } else {
                        // A differing sample within the gap tolerance is ignored and the event
                        // stays open; endIndex does not move, so the measured gap keeps growing
                        // until the tolerance is reached.
                        if( i - curr.endIndex < eventThreshold * FRAMES_PER_SEC ) continue;
                        if( curr.endIndex - curr.startIndex > period * FRAMES_PER_SEC ) {
                            computeEventStats( curr, vec );
                            if( thresholdIndex == THRESHOLD_GYRO_INDEX ) {
                                // Summing rates taken 50 times a second and dividing by 50
                                // integrates them to radians, then 180/pi converts to degrees: 100
                                // samples of 0.5 give total 50, so 1 radian, about 57.3.
                                curr.total = (float)( curr.total / 50.0F / Math.PI * 180.0 );
                            }

                            events.add( curr );
                        }
                        // Scanning resumes right after the event's last sample, so samples inside
                        // the gap, including the one that ended the event, can start the next
                        // event.
                        i = curr.endIndex;
                    }
                } else {
                    if( i - curr.endIndex < eventThreshold * FRAMES_PER_SEC ) continue;
                    if( curr.endIndex - curr.startIndex > period * FRAMES_PER_SEC ) {
                        computeEventStats( curr, vec );
                        if( thresholdIndex == THRESHOLD_GYRO_INDEX ) {
                            curr.total = (float)( curr.total / 50.0F / Math.PI * 180.0 );
                        }

                        events.add( curr );
                    }
                    i = curr.endIndex;
                }
                curr = null;
            }
        }

        // An event still open at the end of the data is closed with the same length test.
        if( curr != null )
            if( curr.endIndex - curr.startIndex > period * FRAMES_PER_SEC ) {
                computeEventStats( curr, vec );
                if( thresholdIndex == THRESHOLD_GYRO_INDEX ) {
                    curr.total = (float)( curr.total / 50.0F / Math.PI * 180.0 );
                }

                events.add( curr );
            }

        return events;
    }

    /**
     * Dead-reckons a path from lateral acceleration and yaw rate, starting at the origin. It
     * writes positions to info.axisX and axisY, the acceleration read to gX and gY, and the step
     * length to velocity for samples 1 to sampleCount-1, so those arrays need sampleCount entries.
     * Samples inside static events repeat the previous position.
     */
    public final void computeTrajectory( List<GyroEvent> evts, GyroInfo info ) {
        //assume that a car stands somepoints, 0,0; driving along the x axels;
        float[] axisX = info.axisX;
        float[] axisY = info.axisY;


        float distance = 0F;
        float prevDist = 0F;
        axisX[0] = 0.0F;
        axisY[0] = 0.0F;
        float yaw = 0F; // current yaw state
        float heading = 0F; // direction of travel for the current step
        float gyroDelta = 0F; // delta in gyro
        float speed = 0F;
        float radius; // radius of circle race
        for( int i = 1; i < sampleCount; i++ ) {

            float filteredAcceleration = accel[0][i];
            float filtedLaterAcceleration = accel[1][i];

            info.gX[i] = filteredAcceleration;
            info.gY[i] = filtedLaterAcceleration;
            if( GyroUtils.isInEvent( i, evts ) ) {
                axisX[i] = axisX[i - 1];
                axisY[i] = axisY[i - 1];
            } else {
                filtedLaterAcceleration *= 9.8F;

                gyroDelta = gyro[2][i] - YC_GRAVITY;
                distance =prevDist;
                // With a rate of exactly zero, distance keeps the previous step length and heading
                // stays as it was, so the path continues straight.
                if (Math.abs(gyroDelta)!= 0) {
                    // From centripetal acceleration a = omega squared times r, the turn radius is
                    // |a| divided by omega squared.
                    radius = Math.abs(filtedLaterAcceleration) / (gyroDelta * gyroDelta);
                    float a = (gyroDelta * radius);
                    // chord length of the arc travelled during one sample
                    float l;
                    // Chord of an arc of radius r and angle theta is sqrt(2r^2(1 - cos theta)),
                    // equal to 2r sin(theta/2); theta is the turn in one sample, the rate divided
                    // by 50.
                    l = (float)Math.sqrt( 2 * radius * radius - 2 * radius * radius * Math.cos(Math.abs(gyroDelta / FRAMES_PER_SEC)) );
                    distance =l;

                    // Heading is measured from the y axis so that sin gives the x step: with yaw 0
                    // and a tiny turn it is about pi/2 and the step goes along x. Subtracting half
                    // the sample's turn aims the chord at the middle of the arc.
                    heading = (float)( Math.PI / 2 - gyroDelta / FRAMES_PER_SEC / 2 - yaw);
                    yaw += gyroDelta / FRAMES_PER_SEC;
                }
                // limit how fast the travelled distance per sample may grow
                if (speed > 0 && distance - speed > STRAIGRHT_ACCEL_SPEED_ERROR ) {
                    // While speeding up, the step grows by at most STRAIGRHT_ACCEL_SPEED_ERROR per
                    // sample instead of jumping to the new distance.
                    speed += STRAIGRHT_ACCEL_SPEED_ERROR;
                    axisX[i] = axisX[i - 1] + (float)( speed * Math.sin(heading));
                    axisY[i] = axisY[i - 1] + (float)( speed * Math.cos(heading));

                    prevDist = distance;
                }
                else if( i > 1 && distance - prevDist > STRAIGRHT_ACCEL_SPEED_ERROR || Math.abs(distance) > 2.0F )
                        {
                            // The condition above groups as (i > 1 and a jump over prevDist) or a
                            // step longer than 2. Worked: prevDist 0.10, distance 0.20 and speed 0
                            // give speed 0.103968; on the next sample, with distance still 0.20,
                            // the first branch adds the same increment again.
                            speed = prevDist + STRAIGRHT_ACCEL_SPEED_ERROR;

                            axisX[i] = axisX[i - 1] + (float)( speed * Math.sin( heading ));
                            axisY[i] = axisY[i - 1] + (float)( speed * Math.cos( heading ));
                            prevDist = distance;
                        } else {
                            // Otherwise the chord is used as is and speed is cleared, so capped
                            // growth restarts from prevDist next time.
                            axisX[i] = axisX[i - 1] + (float)( distance * Math.sin( heading ));
                            axisY[i] = axisY[i - 1] + (float)( distance * Math.cos( heading ));
                            prevDist = distance;
                            speed = 0F;
                        }
            }

            // Length of the step just taken, 0 for samples inside static events.
            info.velocity[i] = (float)(Math.hypot(Math.abs(axisX[i]-axisX[i-1]),Math.abs(axisY[i] - axisY[i-1])));
          }
    }

    /**
     * Only the count and start time are cleared; array contents stay until the next parseFile
     * overwrites them.
     */
    public void reset() {
        sampleCount = 0;
        startTime = 0;
    }

    /**
     * Merges consecutive same-direction turns into candidates and reports those whose summed
     * total, in degrees from extractEvents, is within TURNAROUND_ERROR of 180. It sets type 0 on
     * the input turn whose startIndex matches each reported candidate, and parseFile uses that to
     * leave the turn out of turnEvents.
     */
    public List<GyroEvent> detectTurnarounds( List<GyroEvent> turns ) {
        List<GyroEvent> turnarounds = new ArrayList<GyroEvent>();
        GyroEvent currTurnaround = null;
        for( int i = 0; i < turns.size(); i++ ) {
            GyroEvent evt = turns.get( i );
            if( currTurnaround == null ) {
                currTurnaround = new GyroEvent();
                currTurnaround.rate = FRAMES_PER_SEC;
                currTurnaround.startTime = evt.startTime;
                currTurnaround.type = evt.type;
                currTurnaround.startIndex = evt.startIndex;
                currTurnaround.endIndex = evt.endIndex;
                currTurnaround.total = evt.total;
                currTurnaround.max = evt.max;
                currTurnaround.average = evt.average;
            } else if( currTurnaround.type == evt.type && (currTurnaround.endIndex + (PRESET_STEER_FRAMES * 2.5F)) >= evt.startIndex ) {
                currTurnaround.endIndex = evt.endIndex;
                currTurnaround.total += evt.total;
            } else {
                if( Math.abs( currTurnaround.total ) > (( 180 - TURNAROUND_ERROR )) &&
                    Math.abs( currTurnaround.total ) < (( 180 + TURNAROUND_ERROR )) ) {
                    //well, we have a turnaround. need to find index of turn corresponding to this event

                    for( int j = 0; j < turns.size(); j++ ) {
                        if( turns.get( j ).startIndex == currTurnaround.startIndex ) {
                            // Only the first turn of the candidate is matched by startIndex and
                            // marked; later merged turns keep their type.
                            turns.get( j ).type = 0;
                            break;
                        }
                    }

                    if( currTurnaround.type == GyroEvent.Gyro_Event_Turn_Left ) {
                        currTurnaround.type = GyroEvent.Gyro_Event_Turnaround_Left;
                    } else {
                        currTurnaround.type = GyroEvent.Gyro_Event_Turnaround_Right;
                    }
                    turnarounds.add( currTurnaround );
                }

                // The turn that broke the merge starts a new candidate.
                currTurnaround = null;
                // Stepping back makes the next iteration reread the same turn and open a new
                // candidate from it, since currTurnaround is now null.
                i--;
            }
        }

        // one last check
        if( currTurnaround != null && (( Math.abs( currTurnaround.total ) > (( 180 - TURNAROUND_ERROR )) &&
            Math.abs( currTurnaround.total ) < (( 180 + TURNAROUND_ERROR )) )) ) {
            for( int j = 0; j < turns.size(); j++ ) {
                if( turns.get( j ).startIndex == currTurnaround.startIndex ) {
                    turns.get( j ).type = 0;
                    break;
                }
            }

            if( currTurnaround.type == GyroEvent.Gyro_Event_Turn_Left ) {
                currTurnaround.type = GyroEvent.Gyro_Event_Turnaround_Left;
            } else {
                currTurnaround.type = GyroEvent.Gyro_Event_Turnaround_Right;
            }

            turnarounds.add( currTurnaround );
        }

        return turnarounds;
    }

    /**
     * Finds adjacent turns in opposite directions whose angles nearly cancel while the path moves
     * sideways by a bounded amount, and returns each pair as one lane change. It returns null
     * rather than an empty list when fewer than two turns are given or none pass the first filter.
     * x and y are computeTrajectory's positions, indexed by sample.
     */
    public final List<GyroEvent> detectLaneChanges( float[] x, float[] y, List<GyroEvent> turns  ) {
        if( turns.size() < 2 ) return null; //mean of detecting change lanes must at least two turns
        List<GyroEvent> outTurns = new ArrayList<GyroEvent>();

        for (int i=0; i<turns.size(); i++) {
            // total is divided by 50 and scaled by 180/pi; a turn is kept when the result is at
            // least 0.4, that is when |total| is at least about 0.349.
            double ora = Math.abs( ( turns.get(i).total ) / (FRAMES_PER_SEC) / Math.PI * 180 );
            if (ora < 0.4F) {
                continue;
            }else{
                outTurns.add(turns.get(i));
            }
        }
        if (outTurns.isEmpty()) {
            return null;
        }

        List<GyroEvent> result = new ArrayList<GyroEvent>();
        int start = 0, end = 0;
        boolean skipNext = false;
        for (int i=1; i<outTurns.size(); i++) {
            if( skipNext ) {
                skipNext = false;
                continue;
            }
            GyroEvent currEvent = outTurns.get(i-1);
            GyroEvent nextEvent = outTurns.get(i);
            GyroEvent nextNextEvent = ( i+1) < outTurns.size() ? outTurns.get(i+1) : outTurns.get(i);

            // A start of 0 means not yet set, so a pair whose first turn begins at sample 0 is
            // handled the same way.
            if (start == 0) start = currEvent.startIndex;

            if (currEvent.type != nextEvent.type) {
                end = nextEvent.endIndex;
                if( start < end ) {

                    // dist is the change along x and delta the sideways change along y, from the
                    // first turn's start to the second turn's end.
                    float dist = x[end] - x[start];
                    float delta = y[end] - y[start];

                    float turn = (float)((currEvent.total / FRAMES_PER_SEC / Math.PI * 180));
                    float revturn = (float)((nextEvent.total / FRAMES_PER_SEC / Math.PI * 180));
                    // net is the angle of the turn after the pair, or of the second turn again
                    // when the pair is last.
                    float net = (float)((nextNextEvent.total / FRAMES_PER_SEC / Math.PI * 180));



                    float a = turn + revturn;

                    // Integer division happens before conversion: a span of 150 samples gives 7,
                    // so time > 1 and < 20 accepts spans from 40 to 399 samples.
                    float time = (end - start) / FRAMES_PER_TIME;

                    if ( Math.abs(delta) > 1.6 && Math.abs(delta) < 5.0F && time > 1.0F && time < 20.0F ) {

                        // The pair counts when its two angles nearly cancel, alone or together
                        // with the following turn, and each has magnitude at least 1. Worked: turn
                        // 12 and revturn -10.5 give a = 1.5, under 3.
                        if ((Math.abs(a) < 3.0F || Math.abs(net+a) < 3.0F) && (Math.abs(turn)>=1 && Math.abs(revturn) >= 1)) {
                            // Stops the second turn of an accepted pair from starting another pair
                            // on the next iteration.
                            skipNext = true;
                            GyroEvent curr = new GyroEvent();
                            curr.rate = FRAMES_PER_SEC;
                            curr.startTime = currEvent.startTime;
                            if (currEvent.type==GyroEvent.Gyro_Event_Turn_Left) {
                                curr.type = GyroEvent.Gyro_Event_Change_Lane_Left;
                            } else if (currEvent.type==GyroEvent.Gyro_Event_Turn_Right) {
                                curr.type = GyroEvent.Gyro_Event_Change_Lane_Right;
                            }
                            curr.startIndex = start;
                            curr.endIndex = nextEvent.endIndex;
                            // total holds the net angle and average the sideways displacement, not
                            // a mean of samples.
                            curr.total = a;
                            curr.average = delta;
                            result.add(curr);

                            if ((i + 1) < outTurns.size()) {
                                start = outTurns.get(i + 1).startIndex;
                            } else {
                                start = nextEvent.endIndex;
                            }
                            continue;
                        }
                    }
                }
            }
            // Without a match, the next candidate pair starts at the second turn.
            start = nextEvent.startIndex;
        }
        return result;
    }

    /**
     * Reads a whitespace-separated file with three acceleration and three gyro columns per line,
     * runs the full pipeline and returns the GyroInfo. It returns null when the file is absent,
     * has fewer than MIN_SAMPLE_COUNT valid lines, or any step throws. gpsStartTime becomes the
     * time of sample 0 for the info and all events.
     */
    public GyroInfo parseFile( String filename , long gpsStartTime) {

        FileLogger.verbose( TAG , "start tp phrase gyro info from :" +  filename);

        reset();

        this.startTime = gpsStartTime;
        File f = new File( filename );
        BufferedReader br = null;
        try {
            if( f.isFile() && f.exists() ) {
                int c = 0;
                String line;
                String[] pieces;


                br = new BufferedReader( new InputStreamReader(  new FileInputStream( f )) );

                while(( line = br.readLine() ) != null ) {
                    if( StringUtils.isEmpty( line.trim() ) ) continue;

                    pieces = line.split( "\\s+" );
                    // Lines with any other field count are ignored; a field that is not a number
                    // throws NumberFormatException, which the catch below turns into a null
                    // result.
                    if( pieces.length == 6 ) {
                        for( int i = 0; i < 3; i++ ) {
                            //acc
                            accel[i][c] = Float.parseFloat( pieces[i] ) / 10.0F;
                            //gyro
                            gyro[i][c] = Float.parseFloat( pieces[3 + i] );
                        }
                        c++;
                    }
                }

                if( c < MIN_SAMPLE_COUNT ) {

                    FileLogger.verbose( TAG , "end tp phrase: acc and gyro count is less than " + MIN_SAMPLE_COUNT + ".");
                    return null;
                }

                sampleCount = c;
                GyroInfo turnInfo = new GyroInfo( c );
                turnInfo.rate = FRAMES_PER_SEC;
                turnInfo.start = gpsStartTime; //start frame zero time at the gps dateline
                // Must run before GyroUtils.applyFilter changes accel in place.
                List<GyroEvent> staticEvts = detectStaticPeriods();

                GyroUtils.applyFilter( accel );
                /* ready to convert from accelerometer values to trajectory data */
                computeTrajectory( staticEvts, turnInfo );

                /* detect events */
                for( int i = 0; i < sampleCount; i++ ) {
                    // Forward acceleration is zeroed inside static periods and below 0.1
                    // elsewhere, so extractEvents sees only significant non-zero runs.
                    if( GyroUtils.isInEvent( i, staticEvts ) ) {
                        accel[0][i] = 0F;
                    } else {
                        if( Math.abs( accel[0][i] ) < ACCEL_DELTA_THRESHOLD )
                            accel[0][i] = 0F;
                    }
                }
                // For acceleration, a length of 1 needs more than 50 samples, and 0.5 tolerates
                // gaps under 25 samples.
                turnInfo.accEvents = extractEvents( gpsStartTime, THRESHOLD_ACCEL_INDEX, accel[0], EVENT_WINDOW_LENGTH_ACCEL, EVENT_WINDOW_PERIOD );

                for( int i = 0; i < sampleCount; i++ ) {
                    // Small yaw rates are zeroed only after computeTrajectory has used the
                    // unthresholded values; yaw keeps the rest scaled by 180/pi.
                    if( Math.abs( gyro[2][i] ) < 0.049999997F )  gyro[2][i] = 0F;
                    turnInfo.yaw[i] = (float) (gyro[2][i] / Math.PI * 180F);
                }
                List<GyroEvent> steerEvts = extractEvents( gpsStartTime, THRESHOLD_GYRO_INDEX, gyro[2], EVENT_WINDOW_LENGTH_STEER, CHANGE_LANE_PERIOD );
                List<GyroEvent> steerEvtsFiltered = new ArrayList<GyroEvent>();
                if( steerEvts.size() > 0 ) {

                    // Must run before the filter below, which relies on the type 0 marks it sets
                    // on steerEvts.
                    turnInfo.turnArounds = detectTurnarounds( steerEvts );

                    // keep turns of at least MIN_TURN_ANGLE that were not taken into a turnaround
                    for( int i = 0; i < steerEvts.size(); i++ ) {
                        GyroEvent gev = steerEvts.get( i );
                        // Copies are made, so the turnEvents list holds objects separate from the
                        // steerEvts entries.
                        if( Math.abs( gev.total ) >= MIN_TURN_ANGLE && gev.type != 0 ) {
                            GyroEvent filtgev = new GyroEvent();
                            filtgev.rate = FRAMES_PER_SEC;
                            filtgev.startTime = gev.startTime;
                            filtgev.type = gev.type;
                            filtgev.startIndex = gev.startIndex;
                            filtgev.endIndex = gev.endIndex;
                            filtgev.total = gev.total;
                            filtgev.max = gev.max;
                            filtgev.average = gev.average;
                            steerEvtsFiltered.add( filtgev );
                        }
                    }
                    if( steerEvtsFiltered.size() > 0 ) {
                        // turnEvents and changeLanes are assigned only when at least one turn
                        // passes; otherwise they keep whatever GyroInfo set, and detectLaneChanges
                        // itself may return null.
                        turnInfo.turnEvents = steerEvtsFiltered;
                        turnInfo.changeLanes = detectLaneChanges( turnInfo.axisX, turnInfo.axisY, steerEvtsFiltered );
                    }
                }

                FileLogger.verbose( TAG , "end tp phrase gyro info from :" +  filename );

                return turnInfo;
            }
        } catch( Exception ex ) {
            FileLogger.errorException( TAG, ex );
        } finally {
            // Runs on every exit path, including the early null return for too few samples.
            IoUtils.closeQuietly( br );
        }

        FileLogger.verbose( TAG , "end tp phrase: gyro info is null.");
        return null;
    }


}
