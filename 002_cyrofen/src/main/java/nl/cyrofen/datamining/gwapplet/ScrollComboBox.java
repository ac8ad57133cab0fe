/*
 * A combo box whose drop-down list sits in a scroll pane and whose popup widens to fit item text,
 * with the selected item's text shown as its tooltip. The constructor installs ScrollComboUI,
 * whose popup wraps the list in a JScrollPane, and ScrollComboBoxRenderer, which also puts the
 * highlighted row's text in the list's tooltip. Each addItem call recomputes the popup's preferred
 * size through calcNewSize, and getPopup reaches the popup held by the UI.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ScrollComboBox extends
    JComboBox
{
    public ScrollComboBox()
    {
        setUI(new ScrollComboUI(this));
        setRenderer(new ScrollComboBoxRenderer(this));
    }

    /**
     * Width is the larger of the new text's width and the popup's current preferred width, so
     * across adds it only grows; e.g. a 100 px string gives 100*1.1=110, then +30=140. That is
     * capped by getMaximumSize, then raised to at least 1.2 times the combo's own width. Height is
     * item count times (font height + 5), at most 150: 4 items at 15 px give 80, 10 items give
     * 150.
     */
    public Dimension calcNewSize(
        String value)
    {
        BasicComboPopup childPopup = (BasicComboPopup)getPopup();
        Dimension prefDim = childPopup.getPreferredSize();
        FontMetrics fm = childPopup.getFontMetrics(childPopup.getFont());
        int toStringWidth = fm.stringWidth(value);
        // FUDGE *cough*
        toStringWidth *= 1.1;
        toStringWidth += 30;
        int width = Math.max(toStringWidth, prefDim.width);
        width = Math.min(width, getMaximumSize().width);
        int height = Math.min(getItemCount() * (fm.getHeight() + 5), 150);
        prefDim.setSize( (int) Math.max(width, getSize(null).width * 1.2), height);

        return prefDim;
    }

    public void addItem(
        Object anObject)
    {
        super.addItem(anObject);
        BasicComboPopup childPopup = (BasicComboPopup)getPopup();
        childPopup.setPreferredSize(calcNewSize(anObject.toString()));
    }

    protected void selectedItemChanged()
    {
        super.selectedItemChanged();
        Object selected = getSelectedItem();
        setToolTipText(selected == null ? null : selected.toString());
    }

    /**
     * Works only while the installed UI is a ScrollComboUI, as set in the constructor; with any
     * other UI the cast fails.
     */
    public ComboPopup getPopup()
    {
        return ( (ScrollComboUI)ui).getPopup();
    }

    public static class ScrollComboUI
        extends BasicComboBoxUI
    {
        private final ScrollComboBox scrollBox;

        public ScrollComboUI(ScrollComboBox box)
        {
            scrollBox = box;
        }

        @Override
		protected ComboPopup createPopup()
        {
            return new BasicComboPopup(comboBox)
            {
                @Override
				protected void configurePopup()
                {
                    setLayout(new BorderLayout());
                    setBorder(BorderFactory.createEmptyBorder());
                    add(new JScrollPane(list), BorderLayout.CENTER);
                    disableEvents(AWTEvent.FOCUS_EVENT_MASK);
                }
            };
        }

        public ComboPopup getPopup()
        {
            return popup;
        }
    }

    static class ScrollComboBoxRenderer
        extends BasicComboBoxRenderer
    {
        private final ScrollComboBox scrollBox;

        ScrollComboBoxRenderer(ScrollComboBox box)
        {
            scrollBox = box;
        }

        @Override
		public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {

            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Index -1 is the combo's own display field, so only rows inside the list set the
                // tooltip.
                if (-1 < index)
                {
                    list.setToolTipText(value.toString());
                }
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText( (value == null) ? "" : value.toString());

            return this;
        }
    }
}
