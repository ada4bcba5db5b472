package me.adda.voxelparticles.render;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.adda.voxelparticles.VoxelParticles;

// two jobs. first: when voxelizing eats too much frame time, stop for a
// moment and fall back to flat sprites. second: hangs shouldn't fail
// silently, so a watchdog watches the thread for a region that takes way
// longer than it should
public final class RenderGuard {
    private static final long WINDOW_NS = 1_000_000_000L;
    /**
     * Example: 400 ms of voxelizing inside one 1 s window trips the guard, as does a single region
     * over 50 ms. Flat drawing then lasts 5 s.
     */
    private static final long BUDGET_NS = 400_000_000L;
    private static final long HITCH_NS = 50_000_000L;
    private static final long COOLDOWN_NS = 5_000_000_000L;
    private static final long STALL_NS = 2_000_000_000L;

    private static long windowStart;
    private static long spent;
    private static long trippedUntil;
    private static boolean warned;

    // written by the render thread, read by the watchdog
    private static volatile long busySince;
    private static volatile Thread renderThread;
    private static Thread watchdog;

    private RenderGuard() {}

    /**
     * A trippedUntil of 0 means the guard has never tripped.
     */
    public static boolean tripped() {
        return trippedUntil != 0 && System.nanoTime() < trippedUntil;
    }

    // enters and exits a timed region; the first enter starts the watchdog
    public static void enter() {
        busySince = System.nanoTime();
        // Whichever thread enters first becomes the watched render thread.
        if (renderThread == null) startWatchdog();
    }

    public static void exit() {
        long now = System.nanoTime();
        long start = busySince;
        busySince = 0;
        // An exit without a matching enter finds busySince at 0 and is ignored.
        if (start != 0) account(now - start, now);
    }

    private static void account(long nanos, long now) {
        // The window does not slide. It resets once more than 1 s has passed since it started, and
        // spent then restarts at 0.
        if (now - windowStart > WINDOW_NS) {
            windowStart = now;
            spent = 0;
        }
        spent += nanos;

        // a single long hitch or sustained load both trip the guard
        if ((spent > BUDGET_NS || nanos > HITCH_NS) && !tripped()) {
            trippedUntil = now + COOLDOWN_NS;
            if (!warned) {
                warned = true;
                VoxelParticles.LOG.warn("Voxel particles used {} ms in the last second; drawing flat for a moment",
                        spent / 1_000_000);
            }
        }
    }

    /**
     * Reads the render thread's stack from the watchdog thread, capped at 30 frames.
     */
    private static String formattedStackTrace() {
        return Arrays.stream(renderThread.getStackTrace())
                .limit(30)
                .map(line -> "\tat " + line)
                .collect(Collectors.joining("\n"));
    }

    /**
     * Synchronized, with the null check, so only one watchdog is ever started.
     */
    private static synchronized void startWatchdog() {
        if (watchdog != null) return;
        renderThread = Thread.currentThread();
        watchdog = new Thread(RenderGuard::watch, "Voxel Particles watchdog");
        // As a daemon it never keeps the JVM alive.
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private static void watch() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            long start = busySince;
            // With 500 ms polling, a stall is reported between about 2 and 2.5 s after its enter.
            if (start == 0 || System.nanoTime() - start <= STALL_NS) continue;

            // one report per stall, not per check
            VoxelParticles.LOG.error("Render thread stuck in Voxel Particles for {} ms:\n{}",
                    (System.nanoTime() - start) / 1_000_000,
                    formattedStackTrace());
            // busySince changes on exit (to 0) or on the next enter, and either ends the wait.
            while (busySince == start) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
