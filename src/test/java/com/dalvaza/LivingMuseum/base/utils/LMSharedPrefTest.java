/*
 * Checks the LMSharedPref store. The first-use and first-login flags each answer true once and
 * then false. The code reads 0 before it matches the app's version code. clearAppInfo empties the
 * token and piId. The apk and jpg signatures are kept in separate slots.
 */
package com.dalvaza.LivingMuseum.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LMSharedPrefTest {

	@Test
	public void firstUseAndFirstLoginAnswerTrueOnceEachAndCodeStoresVersion() {
		assertTrue(LMSharedPref.getisFirstUse());
		assertFalse(LMSharedPref.getisFirstUse());
		assertTrue(LMSharedPref.getisFirstLogin());
		assertFalse(LMSharedPref.getisFirstLogin());
		// The first read gives 0 but stores the current version, so the second read equals
		// SystemUtils.getVersionCode().
		assertEquals(0, LMSharedPref.getCode());
		assertEquals(SystemUtils.getVersionCode(), LMSharedPref.getCode());
	}

	@Test
	public void clearAppInfoEmptiesTokenAndPiId() {
		LMSharedPref.setToken("t");
		LMSharedPref.setPiId("p");
		LMSharedPref.clearAppInfo();
		assertEquals("", LMSharedPref.getToken());
		assertEquals("", LMSharedPref.getPiId());
	}

	@Test
	public void apkAndJpgSignaturesAreKeptApart() {
		LMSharedPref.saveMD5Sign("apk");
		LMSharedPref.saveJPGMD5Sign("jpg");
		assertEquals("apk", LMSharedPref.getMD5Sign());
		assertEquals("jpg", LMSharedPref.getJPGMD5Sign());
	}
}
