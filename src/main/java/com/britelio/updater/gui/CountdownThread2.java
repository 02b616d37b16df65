/*
 * Runs a ConfirmationDialog3 timeout on its own thread, ticking once per second and passing the
 * seconds left to the dialog's updateTimeoutLabels. At zero it clicks whichever of the yes or no
 * buttons holds focus, and otherwise closes the dialog with its current result. A cancel() call or
 * an interrupt ends the thread before the dialog is touched again.
 */
package com.britelio.updater.gui;

public final class CountdownThread2
    extends Thread
{

    public CountdownThread2(ConfirmationDialog3 confirmationdialog2, int i)
    {
        cancelled = false;
        dialog = confirmationdialog2;
        secondsRemaining = i;
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void run()
    {
        // Does nothing if the dialog's timeout is disabled.
        if(dialog.timeoutDisabled)
        {
            return;
        }
        try
        {
            // With a start of 3, the labels show 2, 1 and then 0 at one-second steps before the
            // loop ends; a start of 0 or less skips waiting and acts at once.
            while(!cancelled && secondsRemaining > 0) 
            {
                sleep(1000L);
                secondsRemaining--;
                if(!cancelled)
                {
                    dialog.updateTimeoutLabels(secondsRemaining);
                }
            }
            if(!cancelled)
            {
                // doClick(250) shows the button pressed for 250 ms and then fires its action
                // listeners, so the focused button decides the outcome.
                if(dialog.yesButton.isFocusOwner())
                {
                    dialog.yesButton.doClick(250);
                    return;
                }
                if(dialog.noButton.isFocusOwner())
                {
                    dialog.noButton.doClick(250);
                    return;
                }
                dialog.closeWithResult(dialog.result);
            }
            return;
        }
        catch(InterruptedException interruptedexception)
        {
            return;
        }
    }
    
    private ConfirmationDialog3 dialog;
    private int secondsRemaining;
    /**
     * Volatile, so a cancel() made on another thread is seen at the loop's next check.
     */
    private volatile boolean cancelled;
}
