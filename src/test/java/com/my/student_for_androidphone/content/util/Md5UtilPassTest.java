package com.my.student_for_androidphone.content.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password hashes of log in (plain MD5) and register (salted, salt and digest interleaved). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5UtilPassTest {

	@Test
	public void hashesPasswords() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5UtilPass.MD5("123456"));

		String stored = Md5UtilPass.generate("secret7");
		assertEquals(48, stored.length());
		assertTrue(Md5UtilPass.verify("secret7", stored));
		assertFalse(Md5UtilPass.verify("secret8", stored));
		// a fresh salt each time
		assertNotEquals(stored, Md5UtilPass.generate("secret7"));
	}
}
