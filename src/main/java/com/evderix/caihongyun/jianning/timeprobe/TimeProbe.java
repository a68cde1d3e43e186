/*
 * Small, independent helpers with no shared state, so they can be called in any order. Static
 * methods print a fixed greeting and ignore their argument. Instance methods return a new Date for
 * the current moment. Others throw a checked exception and rethrow it wrapped as a
 * RuntimeException. Others read the wall clock more than once and print which way it moved, and
 * others run an empty ten-step loop. Many methods are identical bodies under different names.
 */
package com.evderix.caihongyun.jianning.timeprobe;

import java.util.Date;

public class TimeProbe {

    /**
     * The args array is never read, so passing null or an empty array still prints "Hello" and a
     * line separator.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The no-argument Date constructor captures the current time in milliseconds when it runs, so
     * each call gives a new object with the time of that call.
     */
    Date currentDate() {
        Date now = new Date();
        return now;
    }

    Date makeDate() {
        return new Date();
    }

    void throwWrapped() {
        try {
            // The checked Exception is caught by the catch just below, so this method never
            // returns normally. Callers get a RuntimeException whose cause has the message
            // "Failed", and they need no throws clause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    Date nowDate() {
        return new Date();
    }

    void failWithWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    Date todayDate() {
        return new Date();
    }

    void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    void checkClockShift() {
        // Each branch reads the clock again instead of reusing one second reading. For example,
        // reads of 1000, 1000 and 1001 pass the first test (1000 is not below 1000) and fail the
        // second (1001 is not 1000), so "moving forward" prints. The first branch can fire only if
        // the system clock is set back between reads.
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date systemDate() {
        return new Date();
    }

    void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void detectClockChange() {
        // Same three-read comparison as checkClockShift, so the printed line depends on how many
        // clock reads land in the same millisecond.
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date dateNow() {
        return new Date();
    }

    void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareClockTicks() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void raiseWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void monitorTimeFlow() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void greetUser(String[] args) {
        System.out.println("Hello");
    }

    void verifyTimeOrder() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void inspectClock() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    Date fetchDate() {
        return new Date();
    }

    Date currentInstant() {
        return new Date();
    }

    void forceFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void probeTimeDirection() {
        long time = System.currentTimeMillis();
        if (System.currentTimeMillis() < time) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == time) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void throwAndWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The trailing semicolon is the whole loop body, so i counts 0 through 9 with no other effect.
     * Each of these loop methods has this same body.
     */
    void spinLoop() {
        for (int i = 0; i < 10; i++);
    }

    void pauseBriefly() {
        for (int i = 0; i < 10; i++);
    }

    void countToTen() {
        for (int i = 0; i < 10; i++);
    }

    void waitCycles() {
        for (int i = 0; i < 10; i++);
    }

    void loopTenTimes() {
        for (int i = 0; i < 10; i++);
    }

    void idleLoop() {
        for (int i = 0; i < 10; i++);
    }

    void runEmptyLoop() {
        for (int i = 0; i < 10; i++);
    }

    void burnCycles() {
        for (int i = 0; i < 10; i++);
    }

    void spinOnce() {
        for (int i = 0; i < 10; i++);
    }
}
