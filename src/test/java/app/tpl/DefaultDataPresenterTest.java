package app.tpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geo2.GnrmcRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataPresenterTest {

    /** A 19-field race record: lap kind L, race state R, ticks T (tenths of s), distance S, heading E. */
    private static GnrmcRecord record(String time, String speed, int state, int ticks, int metres) {
        return new GnrmcRecord("2024/01/02 " + time + " N:2230.0000 E:11354.0000 " + speed
                + " - X:0.1 Y:0.2 Z:0.3 D:90 - A:12.5 P:1013 MS:7 L:1 R:" + state
                + " T:" + ticks + " S:" + metres + " E:30");
    }

    @Test
    public void detectRaceFindsSpanAndRetimesItFromStart() {
        GnrmcRecord start = record("10:00:00", "0", GnrmcRecord.RACE_TYPE_START, 0, 0);
        GnrmcRecord fast = record("10:00:09", "80", GnrmcRecord.RACE_TYPE_GO, 40, 60);
        GnrmcRecord slow = record("10:00:09", "70", GnrmcRecord.RACE_TYPE_GO, 60, 90);
        GnrmcRecord end = record("10:00:09", "75", GnrmcRecord.RACE_TYPE_END, 82, 100);
        List<GnrmcRecord> track = Arrays.asList(start, fast, slow, end);
        long startTime = start.getTimeMillis();

        DefaultDataPresenter presenter = new DefaultDataPresenter(null);
        assertTrue(presenter.detectRace(track));

        assertEquals(startTime, presenter.raceStartTime);
        assertEquals(3, presenter.raceEndIndex);
        assertEquals(80f, presenter.maxSpeed, 0.001f);
        assertEquals("60-120km/h", presenter.raceType);
        assertEquals(startTime + 4000, fast.getTimeMillis());
        assertEquals(startTime + 8200, end.getTimeMillis());
    }

    @Test
    public void noRaceEndMeansNoRace() {
        DefaultDataPresenter presenter = new DefaultDataPresenter(null);
        assertFalse(presenter.detectRace(Arrays.asList(
                record("10:00:00", "0", GnrmcRecord.RACE_TYPE_START, 0, 0),
                record("10:00:01", "30", GnrmcRecord.RACE_TYPE_GO, 10, 8))));
    }

    @Test
    public void climbAddsTheRisesOnly() {
        DefaultDataPresenter presenter = new DefaultDataPresenter(null);
        for (String altitude : new String[] {"10.0", "15.0", "12.0"}) {
            presenter.updateFromPoint(new GnrmcRecord("2024/01/02 10:00:00 N:2230.0000 E:11354.0000 30"
                    + " - X:0.1 Y:0.2 Z:0.3 D:90 - A:" + altitude + " P:1013 MS:7 L:1 R:0 T:0 S:0 E:30"));
        }
        assertEquals("5.0m", presenter.displayValues.get("up_altitude"));
    }
}
