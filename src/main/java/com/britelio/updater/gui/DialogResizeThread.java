package com.britelio.updater.gui;

import com.txikisoft.lib.gui.GrowablePromptUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 *  This thread grows the dialog step by step until its content fits or it
 *  reaches its size or position limits.
 */
public final class DialogResizeThread extends Thread
  {
  /**
   *  Attribute.
   */
  private ConfirmationDialog3 dialog;

  /**
   *  Constructor for the DialogResizeThread object
   *
   */
  public DialogResizeThread(final ConfirmationDialog3 a_dialog)
    {
    // The thread reads the dialog's fields directly, so it must be built from a fully constructed
    // dialog.
    this.dialog = a_dialog;
    }

  /**
   *  run.
   *
   */
  @Override
  public final void run()
    {
    try
      {
      //-------------------------------------------------------------------------
      // Wait for the dialog to become visible.
      //-------------------------------------------------------------------------
      this.dialog.textPane.setBackground(GrowablePromptUtil.getAppropriateBackgroundColor(this.dialog.scrollPane, this.dialog.dialog));

      boolean delay = true;
      // The loop polls every 100 ms until the modal setVisible actually shows the dialog.
      while (delay)
        {
        if (!this.dialog.isShowing())
          {
          sleep(100);
          }
        else
          {
          delay = false;
          }
        }

      //-------------------------------------------------------------------------
      // Compute the area of the viewport.
      //-------------------------------------------------------------------------
      JViewport viewport = this.dialog.scrollPane.getViewport();
      Dimension textPaneSize = this.dialog.textPane.getSize();
      Dimension viewportSize = viewport.getExtentSize();

      // The content fits only when the text pane is no wider and no taller than the visible
      // extent.
      boolean isBigEnough = (textPaneSize.width <= viewportSize.width) && (textPaneSize.height <= viewportSize.height);

      //-------------------------------------------------------------------------
      // Bump up the dialog as much as possible.
      //-------------------------------------------------------------------------
      int deltaY = (32 / Math.max(1, this.dialog.getWidth() / this.dialog.getHeight()));
      int deltaX = 32;
      Point location = this.dialog.getLocation();

      // Growth stops at the first check past 800 pixels, so the last step may leave a side at up
      // to 800 plus its step.
      while ((!isBigEnough) && (this.dialog.getWidth() <= 800) && (this.dialog.getHeight() <= 800) && (location.x >= 0) && (location.y >= 0))
        {
        // Bump up the width by 32 pixels and the height in proportion.
        this.dialog.setSize(this.dialog.getWidth() + deltaX, this.dialog.getHeight() + deltaY);

        //---------------------------------------------------------------------------
        // Re-center the dialog on its owner.
        //---------------------------------------------------------------------------
        // Re-centering after each step can push the location negative, which ends the loop on the
        // next check.
        this.dialog.setLocationRelativeTo(this.dialog.owner);
        location = this.dialog.getLocation();
        // Validation lays out again so the sizes read below reflect the new dialog size.
        this.dialog.validate();

        //---------------------------------------------------------------------------
        // Check to see if we are big enough now.
        //---------------------------------------------------------------------------
        textPaneSize = this.dialog.textPane.getSize();
        viewportSize = viewport.getExtentSize();

        isBigEnough = (textPaneSize.width <= viewportSize.width) && (textPaneSize.height <= viewportSize.height);
        }

      //---------------------------------------------------------------------------
      // Let the vertical scrollbar appear when needed.
      //---------------------------------------------------------------------------
      this.dialog.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      //---------------------------------------------------------------------------
      // If we failed to pad the dialog sufficiently, add some borders to it to let
      // the user know how it will now scroll.
      //---------------------------------------------------------------------------
      if (!isBigEnough)
        {
        // The etched border marks a scrolling area when the content still does not fit.
        this.dialog.scrollPane.setBorder(BorderFactory.createEtchedBorder());
        // This scrolls back to the top-left so the content is read from its start.
        this.dialog.textPane.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
        }
      } 
    catch (Exception exception)
      {
      // Resizing is best effort; failures are ignored.
      }
    }
  }
