/*
 * Panel that lists starter-set files received through the applet exchange and passes the chosen
 * name to goStep1, either on double-click or on OK; Cancel calls goStep1 with no name. init builds
 * the list and both buttons, so getMainPanel, getBottomButtons and doButtonsEnabled depend on it
 * having run. The OK button stays enabled only while a row is selected, rechecked on every mouse
 * event over the list and after each button action.
 */
package nl.cyrofen.datamining.gwapplet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectStarterFilePanel
	extends BasePanel
	implements ActionListener
{
	private JList				fileList;
	private JButton			bOk, bCancel;

	private static final String B_OK		= "Ok";
	private static final String B_CANCEL= "Cancel";

	public SelectStarterFilePanel(
		ExchangeData xData )
	{
		super( "Select starter set file", "StarterSet", xData );
		doButtonsEnabled();
	}

	private JList getFileList()
	{
		JList rc = null;
		Vector v=null;
		// Points the exchange at the getFileList function and reads one object back; it must be a
		// Vector, and its elements are later cast to String.
		getAppletExchange().setConnection( "?function=getFileList", 1 ) ;
		v = (Vector)getAppletExchange().getObject("");
		System.out.println(""+v.size());
		rc = new JList( v );
		return rc;
	}

	public JPanel getMainPanel()
	{
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( "Center", new JScrollPane( fileList ));
		return panel;
	}

	public JButton[] getBottomButtons() {
		return new JButton[]{ bOk, bCancel };
	}

	public int getScreenID() {
		return 5;
	}

	public void init()
	{
		fileList = getFileList();
		fileList.addMouseListener(new MouseListener(){
			public void mouseClicked(
					MouseEvent		e )
			{
				doButtonsEnabled();
				if ( e.getClickCount() == 2 )
				{
					getAppletExchange().goStep1 ( (String)fileList.getSelectedValue() ) ;
				}
			}
			public void mouseExited(
					MouseEvent		e )
			{
				doButtonsEnabled();
			}
			public void mouseReleased(
					MouseEvent		e )
			{
				doButtonsEnabled();
			}
			public void mouseEntered(
					MouseEvent		e )
			{
				doButtonsEnabled();
			}
			public void mousePressed(
					MouseEvent		e )
			{
				doButtonsEnabled();
			}
		});
		bOk = new JButton( "OK" );
		bOk.setName( B_OK );
		bOk.addActionListener( this );

		bCancel = new JButton( "Cancel" );
		bCancel.setName( B_CANCEL );
		bCancel.addActionListener( this );
	}

	private void doButtonsEnabled()
	{
		bOk	.setEnabled( fileList.getSelectedIndex()>-1 ) ;
	}

	public void actionPerformed(
		ActionEvent		e	)
	{
		if ( e.getSource() instanceof JButton )
		{
			// Buttons are told apart by their component name, not by their label text.
			String  cmd = ((JButton)e.getSource()).getName();

			if ( cmd.equals( B_OK ) )
				{
					getAppletExchange().goStep1 ( (String)fileList.getSelectedValue() ) ;
				}
				if ( cmd.equals( B_CANCEL ) )
				{
						getAppletExchange().goStep1 ( );
				}
				doButtonsEnabled();
		}
	}

}
