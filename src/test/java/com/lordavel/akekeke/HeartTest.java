/*
 * Tests how Heart builds its config. Each test plants online parameters with Flow.online and gets
 * a freshly built Heart by setting needReinit before getInstance. The flag getters take a default
 * that applies when no parameter decides.
 */
package com.lordavel.akekeke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.o.gegz.console.Heart;
import co.o.gegz.console.HoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Heart's settings and flags: the online parameters over the asset's defaults. */
@RunWith(RobolectricTestRunner.class)
public class HeartTest {

	private static Heart heart() {
		Heart.needReinit = true;
		return Heart.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void idAndNameArePickedAsAPair() {
		Flow.online("", "id1,id2:name1,name2");
		HoConfig config = heart().config;
		// With two ids and two names, the chosen id and name must share an index, so stripping
		// "id" and "name" leaves the same digit.
		assertEquals(config.appSid.replace("id", ""), config.appSec.replace("name", ""));

		// Lists of unequal length, "a,b:c", are asserted to give "a" and "c".
		Flow.online("", "a,b:c");
		assertEquals("a", heart().config.appSid);
		assertEquals("c", heart().config.appSec);

		// Without a colon, the single value is used as both id and name.
		Flow.online("", "solo");
		assertEquals("solo", heart().config.appSid);
		assertEquals("solo", heart().config.appSec);
	}

	@Test
	public void onlineNumbersAreTakenOnlyWhenAllDigits() {
		// "2x" is not all digits, so closeDelay keeps 1800. "250" is all digits and is taken for
		// closeDelay, removeViewLimit and closeButtonSize alike.
		Flow.online("", "2x");
		assertEquals(1800, heart().config.closeDelay);
		Flow.online("", "250");
		assertEquals(250, heart().config.closeDelay);
		assertEquals(250, heart().config.removeViewLimit);
		assertEquals(250, heart().config.closeButtonSize);
	}

	@Test
	public void flagsTryTheKeyThenTheChannelThenThePackageAndChannel() {
		Heart heart = heart();
		// The channel is set directly so the parameter key names are known in advance.
		heart.config.umengChannel = "ch";
		assertFalse(heart.isClose1Enabled(true));
		// Heart is not rebuilt between these steps, so flags are read on every call. The
		// package-and-channel key alone answers yes; close1_ch=no then wins over it, and
		// close1=YES wins over both, matched regardless of case.
		Flow.online("close1_com.lordavel.akekeke_ch", "yes");
		assertTrue(heart.isClose1Enabled(true));
		Flow.online("close1_ch", "no");
		assertFalse(heart.isClose1Enabled(true));
		Flow.online("close1", "YES");
		assertTrue(heart.isClose1Enabled(true));
	}

	@Test
	public void closeIsTheDefaultOfPopupCbiosAndClose1() {
		// "close" serves as the value for popup, cbios and close1 when they have no parameter of
		// their own; a separate "cbios" overrides it.
		Flow.online("close", "yes");
		Heart heart = heart();
		assertTrue(heart.isPopupEnabled(true));
		assertTrue(heart.isCbiosEnabled(true));
		assertTrue(heart.isClose1Enabled(true));
		Flow.online("cbios", "no");
		assertFalse(heart.isCbiosEnabled(true));
	}

	@Test
	public void datetimeSluiceTurnsTheDefaultOverUntilItsDay() {
		Heart heart = heart();
		// While the sluice date is still ahead, the default comes back as passed in. Once the date
		// is past, a false default returns true.
		heart.config.datetimeSluice = "2999-01-01 00:00:00";
		assertFalse(heart.isPayEnabled(false));
		assertTrue(heart.isPayEnabled(true));
		heart.config.datetimeSluice = "2000-01-01 00:00:00";
		assertTrue(heart.isPayEnabled(false));
	}
}
