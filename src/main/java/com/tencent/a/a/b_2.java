package com.tencent.a.a;

import com.tencent.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Each run with duration above zero adds duration/60 to a stored counter. Once that counter reaches
 * grantSeconds, callback is handed to c.a().a.
 */
public final class b_2 implements java.lang.Runnable {
    private android.content.Context context;
    private int duration;
    private int grantSeconds;
    private Runnable callback;

    public b_2(final android.content.Context context, int duration, int grantSeconds, final Runnable callback) {
        super();

        // Keeps the application context, so the context passed in is not retained.
        this.context = context.getApplicationContext();
        this.duration = duration;
        this.grantSeconds = grantSeconds;
        this.callback = callback;
    }

    public final void run() {
        if (duration > 0) {
            long currentMillis = System.currentTimeMillis();
            boolean foreground = a_2.g(context);

            com.tencent.a.a.a.e usage = f.m(context);
            // With no stored record yet, start one with both timestamps at now and both counters
            // at zero.
            if (usage == null) {
                usage = new com.tencent.a.a.a.e();
                usage.c(currentMillis);
                usage.d(currentMillis);
                usage.b(0L);
                usage.a(0L);
            }

            // Integer division: a duration of 150 adds 2, and any duration below 60 adds nothing.
            usage.a(usage.a() + duration/60);
            if (foreground) {
                usage.b(usage.b() + duration/60);
            }

            usage.d(currentMillis);

            if (context != null && usage != null) {
                List<a> entries = new ArrayList<a>();
                a entry = new a(8, 0, usage.d(), com.tencent.a.b.a.a(usage));
                entry.a(usage.e());
                entries.add(entry);
                a.b(context, entries);
            }

            com.tencent.a.d.a.e(" used:%d  seen:%d  next:%d", usage.a(), usage.b(), duration);

            // Inclusive test, checked on every run, so callback is handed on again each time while
            // the counter stays at or above grantSeconds.
            if (usage.a() >= grantSeconds) {
                c.a().a(callback);
            }
        }

    }
}
