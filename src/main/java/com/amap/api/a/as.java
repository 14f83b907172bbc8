/*
 * Runs a loop that steps the owner's index b through list d, wrapping from the last entry back to
 * 0, and posts a redraw of the owner's view after each step.
 */
package com.amap.api.a;

public final class as extends Thread {
    final ar a;

    public as(ar owner) {
        this.a = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        setName("MarkerThread");
        // Step through the entries and redraw, as long as more than one entry exists
        while (!Thread.currentThread().isInterrupted()) {
            if (this.a.d == null || this.a.d.size() <= 1) {
                return;
            }
            if (this.a.b == this.a.d.size() - 1) {
                ar.access$1900(this.a, 0);
            } else {
                this.a.b++;
            }
            this.a.o.a.postInvalidate();
            try {
                // Pauses e times 250 ms, so an e of 4 gives one second.
                Thread.sleep(this.a.e * 250);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so that the loop condition ends the thread.
                Thread.currentThread().interrupt();
            }
            if (this.a.d == null) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
