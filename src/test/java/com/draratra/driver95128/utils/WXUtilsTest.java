/*
 * Opens MainActivity under Robolectric and calls the three WXUtils mini-program openers twice:
 * first with no driver saved, then after StandIns.saveUser. Each call must return false. The
 * WeChat SDK must log "signature check failed" six times, once per call (3 openers × 2 passes),
 * showing that every request reached the SDK.
 */
package com.draratra.driver95128.utils;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.driver95128.MainActivity;
import com.draratra.driver95128.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXUtilsTest {
    @Test
    public void miniProgramRequestsReachTheSdkWhichAnswersFalseWithoutWeChat() {
        AppCompatActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 2; i++) { // without, then with a saved driver
            // The non-short-circuit | makes all three calls run on every pass, so the count of six
            // holds even if one of them returned true.
            assertFalse(WXUtils.openMiniMerchant(main) | WXUtils.openMiniDriverRegister(main) | WXUtils.openMiniCashout(main));
            StandIns.saveUser();
        }
        assertEquals(6, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(item -> item.msg.contains("signature check failed")).count());
    }
}
