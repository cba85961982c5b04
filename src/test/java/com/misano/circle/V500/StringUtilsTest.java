/*
 * Tries the three phone checks on numbers they must accept and reject, and uses isNotEmpty as the
 * password check.
 */
package com.misano.circle.V500;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password checks of the login, register and reset-password forms. */
public class StringUtilsTest {
    @Test
    public void phoneChecksAcceptOnlyElevenDigitMobileNumbers() {
        assertTrue(StringUtils.isMobilePhone("13812345678"));
        assertTrue(StringUtils.isMobileNumber("19912345678"));
        assertTrue(StringUtils.isValidPhone("15012345678"));
        // Ten or twelve digits fail, as do eleven digits beginning with 12 or with a digit other
        // than 1; dashes fail isValidPhone and null fails isMobilePhone.
        assertFalse(StringUtils.isMobileNumber("1381234567"));
        assertFalse(StringUtils.isMobileNumber("138123456789"));
        assertFalse(StringUtils.isMobileNumber("12812345678"));
        assertFalse(StringUtils.isMobileNumber("23812345678"));
        assertFalse(StringUtils.isValidPhone("138-1234-5678"));
        assertFalse(StringUtils.isMobilePhone(null));
    }

    @Test
    public void passwordIsRequiredButNotTrimmed() {
        assertFalse(StringUtils.isNotEmpty(null));
        assertFalse(StringUtils.isNotEmpty(""));
        // A lone space counts as present, so the password is not trimmed before the check.
        assertTrue(StringUtils.isNotEmpty(" "));
        assertTrue(StringUtils.isNotEmpty("abc123"));
    }
}
