package sg.bigo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumUtilsTest {

    @Test
    public void typedNumberBecomesTheAccountFormsTheLoginSends() {
        // The login screens join "+", the country prefix and the typed text, normalize it and send
        // it as a long.
        String withCode = PhoneNumUtils.normalize("+" + "91" + " 98765-43210 ");
        assertEquals("+919876543210", withCode);
        assertTrue(PhoneNumUtils.isValidNumber(withCode));
        // toLong drops the "+".
        assertEquals(919876543210L, PhoneNumUtils.toLong(withCode));
        assertEquals("987654", PhoneNumUtils.stripSeparators("(98) 76-54"));

        assertFalse(PhoneNumUtils.isValidNumber("12ab345678"));
        assertFalse(PhoneNumUtils.isValidNumber("123"));
        // An empty string gives 0 rather than an exception.
        assertEquals(0L, PhoneNumUtils.toLong(""));
        // A number too short to format gives null.
        assertNull(PhoneNumUtils.formatNumber("12"));
    }
}
