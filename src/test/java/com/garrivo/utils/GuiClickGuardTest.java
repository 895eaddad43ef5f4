package com.garrivo.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class GuiClickGuardTest {

    @Test
    void clicksWaitAtLeastFiftyMillisAndRejectedOnesDoNotMoveTheClock() throws InterruptedException {
        GuiClickGuard guard = new GuiClickGuard();
        // The 50 ms floor leaves a stalled machine no margin, so a pair of clicks only counts when
        // the clock shows that both fell inside it; pairs are tried until one does.
        UUID fast;
        boolean secondAccepted;
        long elapsed;
        do {
            fast = UUID.randomUUID();
            long before = System.currentTimeMillis();
            assertTrue(guard.tryConsumeClick(fast, 0));
            secondAccepted = guard.tryConsumeClick(fast, 0);
            elapsed = System.currentTimeMillis() - before;
        } while (elapsed >= 50);
        assertFalse(secondAccepted);
        Thread.sleep(60);
        assertTrue(guard.tryConsumeClick(fast, 0));

        UUID slow = UUID.randomUUID();
        assertTrue(guard.tryConsumeClick(slow, 2000));
        Thread.sleep(1200);
        assertFalse(guard.tryConsumeClick(slow, 2000));
        Thread.sleep(1200);
        assertTrue(guard.tryConsumeClick(slow, 2000));
    }
}
