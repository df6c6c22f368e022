/*
 * An Android activity that inflates its own layout in onCreate and otherwise holds only
 * independent public methods with no shared fields. Its clock probes compare successive
 * currentTimeMillis readings and print which way time appeared to move. Its failure methods always
 * end in a RuntimeException, its static greeters print a fixed word, its loops spin ten times, and
 * its Date methods each return the present moment. Apart from onCreate, none of these methods
 * depends on another or on call order.
 */
package com.torvevia.quyhe.timing;

import android.app.Activity;
import android.os.Bundle;

import com.torvevia.quyhe.R;

import java.util.Date;

public class PaddingActivity extends Activity {

    /**
     * Holds the first clock reading in start, then takes a fresh reading for the less-than test
     * and another for the equality test. If those readings are 500, 500 and 500, the equality
     * branch prints "Time stood still!".
     */
    public void compareTimeline() {
        long start = System.currentTimeMillis();
        // Reachable only when system time moves backward between reads, since currentTimeMillis is
        // wall-clock time and can be adjusted.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Behaves exactly like compareTimeline, printing one of three lines with no return value.
     */
    public void recordTime() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeSpan() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeTick() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeSnapshot() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The try body always throws, and the catch converts the checked Exception into an unchecked
     * one while keeping it as the cause. The method therefore never returns normally.
     */
    public void failHard() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Performs the same clock ordering check again. Because each comparison samples the clock
     * anew, the printed message can vary between calls in the same millisecond and calls that span
     * a tick.
     */
    public void sampleDelta() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeGuard() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeDrift() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void timeWindow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Static, so it needs no activity instance; args is ignored and "Hello" is printed.
     */
    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void toast(String[] args) {
        System.out.println("Hello");
    }

    public static void salute(String[] args) {
        System.out.println("Hello");
    }

    public static void hail(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Chaining to super.onCreate before anything else is required by the Activity lifecycle. The
     * layout resource is then set as this screen's content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqh_com_torvevia_xiaoqie_vgmomu20_activity_gdevlc2);
    }

    /**
     * The loop runs exactly ten times, with i from 0 to 9, and does nothing inside its body.
     */
    public void spinLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinThree() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinTwice() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinFour() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinFive() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Returns a newly created Date for the moment of the call. Two calls made in the same
     * millisecond give equal but distinct objects.
     */
    public Date openDate() {
        return new Date();
    }

    public Date closeDate() {
        return new Date();
    }

    public Date createDate() {
        return new Date();
    }

    public Date updateDate() {
        return new Date();
    }

    public Date deleteDate() {
        return new Date();
    }

    public Date queryDate() {
        return new Date();
    }

    public Date lastDate() {
        return new Date();
    }

    public Date pendingDate() {
        return new Date();
    }

}
