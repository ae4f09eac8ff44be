package com.tencent.a.a;

import android.content.Context;

import com.tencent.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Each run with b above zero adds b/60 to a stored counter. Once that counter reaches c_2, d is
 * handed to c.a().a.
 */
public final class b_2 implements java.lang.Runnable {
    private android.content.Context a_3;
    private int b;
    private int c_2;
    private Runnable d;

    public b_2(final android.content.Context context, int duration, int grantSeconds, final Runnable callback) {
        super();

        // Keeps the application context, so the context passed in is not retained.
        this.a_3 = context.getApplicationContext();
        this.b = duration;
        this.c_2 = grantSeconds;
        this.d = callback;
    }

    public final void run() {
        if (b > 0) {
            long currentMillis = System.currentTimeMillis();
            boolean bForeground = a_2.g(a_3);

            com.tencent.a.a.a.e usage = f.m(a_3);
            // With no stored record yet, start one with both timestamps at now and both counters
            // at zero.
            if (usage == null) {
                usage = new com.tencent.a.a.a.e();
                usage.c(currentMillis);
                usage.d(currentMillis);
                usage.b(0L);
                usage.a(0L);
            }

            // Integer division: b = 150 adds 2, and any b below 60 adds nothing.
            usage.a(usage.a() + b/60);
            if (bForeground) {
                usage.b(usage.b() + b/60);
            }

            usage.d(currentMillis);

            Context ctx = a_3;

            if (ctx != null && usage != null) {
                List<a> l = new ArrayList<a>();
                a entry = new a(8, 0, usage.d(), com.tencent.a.b.a.a(usage));
                int i = usage.e();
                entry.a(i);
                l.add(entry);
                a.b(ctx, l);
            }

            com.tencent.a.d.a.e(" used:%d  seen:%d  next:%d", usage.a(), usage.b(), b);

            // Inclusive test, checked on every run, so d is handed on again each time while the
            // counter stays at or above c_2.
            if (usage.a() >= c_2) {
                c.a().a(d);
            }
        }

    }
}
