package text.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternFilterTest {

    /** Only letters and digits stay in a Wi-Fi name typed through the filter. */
    @Test
    public void dropsEveryMatchedCharacter() {
        PatternFilter filter = new PatternFilter("[^a-zA-Z0-9]+");
        assertEquals("CarCam01", filter.filter("Car Cam_01!", 0, 11, new SpannableString(""), 0, 0).toString());
    }

    /** Text still being composed (underlined) keeps its underline after filtering. */
    @Test
    public void composingTextKeepsUnderline() {
        SpannableString composing = new SpannableString("ab-c");
        composing.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence out = new PatternFilter("[^a-z]+").filter(composing, 0, 4, new SpannableString(""), 0, 0);
        assertEquals("abc", out.toString());
        assertTrue(out instanceof Spanned);
        assertEquals(1, ((Spanned) out).getSpans(0, out.length(), UnderlineSpan.class).length);
    }
}
