/* Stand-in for the Tencent SDK's usage record (shrunk names): two timestamps and two counters. */
package com.tencent.a.a.a;

public class e {
	private long used;
	private long seen;
	private long first;
	private long last;

	/** The usage counter. */
	public long a() {
		return used;
	}

	public void a(long value) {
		used = value;
	}

	/** The foreground counter. */
	public long b() {
		return seen;
	}

	public void b(long value) {
		seen = value;
	}

	/** The first timestamp. */
	public long c() {
		return first;
	}

	public void c(long value) {
		first = value;
	}

	/** The last timestamp. */
	public long d() {
		return last;
	}

	public void d(long value) {
		last = value;
	}

	/** A check over the record's values, kept beside it when stored. */
	public int e() {
		return (int) (used * 31 + seen * 17 + first + last);
	}
}
