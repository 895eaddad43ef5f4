package com.garrivo.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class GuiClickGuardTest {

    @Test
    void clicksWaitAtLeastFiftyMillisAndRejectedOnesDoNotMoveTheClock() throws InterruptedException {
        GuiClickGuard guard = new GuiClickGuard();
        UUID fast = UUID.randomUUID();
        assertTrue(guard.tryConsumeClick(fast, 0));
        assertFalse(guard.tryConsumeClick(fast, 0));
        Thread.sleep(60);
        assertTrue(guard.tryConsumeClick(fast, 0));

        UUID slow = UUID.randomUUID();
        assertTrue(guard.tryConsumeClick(slow, 200));
        Thread.sleep(120);
        assertFalse(guard.tryConsumeClick(slow, 200));
        Thread.sleep(100);
        assertTrue(guard.tryConsumeClick(slow, 200));
    }
}
