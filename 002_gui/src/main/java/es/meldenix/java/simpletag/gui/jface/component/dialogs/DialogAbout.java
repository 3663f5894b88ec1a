/*
 * Builds a modal about dialog with a logo on the left and, on the right, a bordered white panel
 * holding a read-only wrapping description plus version, author and web site rows. The three
 * values come from fields the setters fill, and createDialogArea reads them once while the dialog
 * is built, so the setters must run before the dialog is opened. The only button is OK, and the
 * window text and fixed labels come from the "messages" bundle.
 */
package es.meldenix.java.simpletag.gui.jface.component.dialogs;

import es.meldenix.java.simpletag.gui.jface.utils.SWTResourceImagesManager;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class DialogAbout extends Dialog {

	/**
	 * Loaded once when the class loads; getString throws MissingResourceException if a key used
	 * below is absent.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	private Text textDescription;
	private Text textWebSite;
	private Text textVersion;
	private Text textAuthor;

	/**
	 * Filled through the setters and copied into the text widgets only when the dialog area is
	 * created.
	 */
	private String appVersion;
	private String author;
	private String webSite;

	public DialogAbout(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The cast relies on JFace's default dialog area being a Composite with a GridLayout; two
		// columns place the logo and the info panel side by side.
		Composite container = (Composite) super.createDialogArea(parent);
		container.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		GridLayout gridLayout = (GridLayout) container.getLayout();
		gridLayout.numColumns = 2;

		Label lblLabelLogo = new Label(container, SWT.NONE);
		lblLabelLogo.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblLabelLogo.setAlignment(SWT.CENTER);
		// The logo column does not grab extra width but fills the full height, so the info panel
		// receives all spare horizontal space.
		lblLabelLogo.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1));
		lblLabelLogo.setImage(SWTResourceImagesManager.getDialogAboutImage());

		Composite composite = new Composite(container, SWT.BORDER);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The description is multi-line, wraps and scrolls vertically; it grabs both directions so
		// it takes whatever height the rows below leave.
		textDescription = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		textDescription.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		textDescription.setEditable(false);
		textDescription.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		textDescription.setText(BUNDLE.getString("DialogAbout.textDescription.text"));

		// This two-column grid pairs each label with its value on one row; it grabs width but not
		// height, keeping the rows compact under the description.
		Composite composite_1 = new Composite(composite, SWT.NONE);
		composite_1.setLayout(new GridLayout(2, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		composite_1.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));

		Label lblLabelVersion = new Label(composite_1, SWT.NONE);
		lblLabelVersion.setText(BUNDLE.getString("DialogAbout.lblLabelVersion.text"));

		textVersion = new Text(composite_1, SWT.BORDER);
		textVersion.setEditable(false);
		textVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Uses whatever appVersion holds at build time, so setAppVersion must have been called
		// before the dialog opens.
		textVersion.setText(this.appVersion);

		Label lblLabelAuthor = new Label(composite_1, SWT.NONE);
		lblLabelAuthor.setText(BUNDLE.getString("DialogAbout.lblLabelAuthor.text"));

		textAuthor = new Text(composite_1, SWT.BORDER);
		textAuthor.setEditable(false);
		textAuthor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textAuthor.setText(this.author);

		Label lblLabelWebSite = new Label(composite_1, SWT.NONE);
		lblLabelWebSite.setText(BUNDLE.getString("DialogAbout.lblLabelWebSite.text"));

		textWebSite = new Text(composite_1, SWT.BORDER);
		textWebSite.setEditable(false);
		textWebSite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		textWebSite.setText(this.webSite);

		return container;
	}

	// create ok button for about
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// A single OK button, marked as default so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	// set shell's properties
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(BUNDLE.getString("DialogAbout.newShell.text"));
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 450 by 300 pixels instead of the size computed from the contents.
		return new Point(450, 300);
	}

	/**
	 * Changing the value after the dialog area exists does not update the shown text.
	 */
	public void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}

	public void setWebSite(final String webSite) {
		this.webSite = webSite;
	}

	public void setAuthor(final String author) {
		this.author = author;
	}
}
