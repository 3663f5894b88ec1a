/*
 * Builds an SWT/JFace tag editor panel: read-only technical fields, eight editable combo boxes fed
 * by alternative value sets, a cover button, a lyric text area and a nested image viewer view. The
 * widgets are created in createControls, the nested view is registered in registerViews, and event
 * handlers are attached in createListener. createDataBinding ties each widget to the presentation
 * model: the table's selected element for file data and lyrics, and the alternatives section for
 * combo contents, selections and lyric enablement. Both createListener and createDataBinding
 * dereference widget fields that only createControls assigns, so it has to run before them. Combo
 * selections and key and focus events are posted on the inherited event bus, while the inherited
 * binding context holds every binding.
 */
package es.meldenix.java.simpletag.gui.jface.component.tagform.view;

import es.meldenix.java.simpletag.gui.configuration.FactoryColor;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionComboChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.imageviewer.view.ViewImageViewer;
import es.meldenix.java.simpletag.gui.jface.component.tagform.listeners.ComboViewFocusListener;
import es.meldenix.java.simpletag.gui.jface.component.tagform.listeners.ComboViewKeyListener;
import es.meldenix.java.simpletag.gui.jface.component.tagform.pm.PMAlternativesSet;
import es.meldenix.java.simpletag.gui.mvc.AbstractMultipleView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableSetContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * View in the multiple-view framework, typed on PresentationModel, that also takes part as both a
 * widget-listener view and an event-bus listener view.
 */
public class ViewTagForm extends AbstractMultipleView<PresentationModel>
		implements WidgetsListenerView, EventBusListenerView {

	/**
	 * Loaded once when the class is initialised; every label and group caption is read from a
	 * "ViewTagForm.*" key, so a missing key makes getString throw MissingResourceException while
	 * createControls is running.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle("messages");
	protected static final Logger LOGGER = Logger
			.getLogger(ViewTagForm.class);

	/**
	 * The seven Text fields below are made non-editable, so their content only comes from data
	 * bindings to properties of the table's selected element.
	 */
	private Text textFormat;
	private Text textChannels;
	private Text textBitRate;
	private Text textEncodingType;
	private Text textID3;
	private Text textModificationDate;
	private Text textSampleRate;
	/**
	 * Each combo viewer is paired with one PMAlternativesSet of the alternatives section, both in
	 * createListener and in createComboBoxesDataBinding.
	 */
	private ComboViewer comboViewerArtist;
	private ComboViewer comboViewerTrack;
	private ComboViewer comboViewerYear;
	private ComboViewer comboViewerGenre;
	private ComboViewer comboViewerAlbumArtist;
	private ComboViewer comboViewerAlbum;
	private ComboViewer comboViewerTitle;
	private ComboViewer comboViewerComments;
	/**
	 * A flat Button, not a Label, is used to display the cover; its image and tooltip are bound to
	 * the selected element, and its size is copied into the alternatives section.
	 */
	private Button lblCurrentCover;
	/**
	 * Editable lyric area; its text is bound two-way and its enabled state follows the
	 * lyricBlocked property.
	 */
	private Text lyricViewer;
	/**
	 * Child view placed in the bottom-left cell; it is assigned at the end of createControls.
	 */
	private ViewImageViewer viewImageViewer;
	/**
	 * Loaded from the classpath relative to ViewImageViewer and shown on the cover button until
	 * the cover binding supplies another image.
	 */
	private final Image defaultImage = SWTResourceManager
			.getImage(ViewImageViewer.class, "/logo_rectangular_104x75.jpg");

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 */
	public ViewTagForm(Composite parent) {
		// The string is passed to the parent view as this view's name.
		super(parent, "ViewTagForm");
	}

	@Override
	public PresentationModel getPresentationModel() {
		return (PresentationModel) presentationModel;
	}

	@Override
	public void registerViews() {
		// viewImageViewer is only non-null after createControls has run, so calling this earlier
		// would register null.
		add(viewImageViewer);
	}

	/**
	 * Method in which are created de rest of visual components of the GUI.
	 */
	@Override
	public void createControls() {

		// Three columns on the outer grid. Row one holds the fixed data group, the combo group and
		// the lyric group; the last two span two rows, so row two has only column one free, which
		// takes the image viewer composite.
		GridLayout gl_compositeTagEditor = new GridLayout(3, false);
		setLayout(gl_compositeTagEditor);

		// The vertical FillLayout gives each of the seven row composites the same height.
		Group groupFixedDataTag = new Group(this, SWT.NONE);
		groupFixedDataTag.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false,
				false, 1, 1));
		groupFixedDataTag.setText(BUNDLE
				.getString("ViewTagForm.groupFixedDataTag.text"));
		groupFixedDataTag.setLayout(new FillLayout(SWT.VERTICAL));

		// The row composites have no layout, so the absolute bounds decide placement: label at x 0
		// to 142, text at x 142 to 240 (width 98).
		Composite compositeFormat = new Composite(groupFixedDataTag, SWT.BORDER);
		Label lblFormat = new Label(compositeFormat, SWT.NONE);
		lblFormat.setText(BUNDLE.getString("ViewTagForm.lblFormat.text"));
		lblFormat.setBounds(0, 3, 142, 19);

		textFormat = new Text(compositeFormat, SWT.BORDER);
		// Starts empty and read-only; createTextsDataBinding later fills it from the selected
		// element's "format" property.
		textFormat.setText("");
		textFormat.setEditable(false);
		// Only the format field gets an explicit 10-point font; the other text fields keep the
		// default font.
		textFormat.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));
		textFormat.setBounds(142, 3, 98, 19);

		Composite compositeChannels = new Composite(groupFixedDataTag, SWT.BORDER);
		Label lblChannels = new Label(compositeChannels, SWT.NONE);
		lblChannels.setText(BUNDLE.getString("ViewTagForm.lblChannels.text"));
		lblChannels.setBounds(0, 3, 142, 19);

		textChannels = new Text(compositeChannels, SWT.BORDER);
		textChannels.setText("");
		textChannels.setEditable(false);
		textChannels.setBounds(142, 3, 98, 19);

		Composite compositeBitrate = new Composite(groupFixedDataTag, SWT.BORDER);
		Label lblBitRate = new Label(compositeBitrate, SWT.NONE);
		lblBitRate.setText(BUNDLE.getString("ViewTagForm.lblBitRate.text"));
		lblBitRate.setBounds(0, 3, 142, 19);

		textBitRate = new Text(compositeBitrate, SWT.BORDER);
		textBitRate.setText("");
		textBitRate.setEditable(false);
		textBitRate.setBounds(142, 3, 98, 19);

		Composite compositeEncodingType = new Composite(groupFixedDataTag, SWT.BORDER);
		Label lblEncodingType = new Label(compositeEncodingType, SWT.NONE);
		lblEncodingType.setText(BUNDLE
				.getString("ViewTagForm.lblEncodingType.text"));
		lblEncodingType.setBounds(0, 3, 142, 19);

		textEncodingType = new Text(compositeEncodingType, SWT.BORDER);
		textEncodingType.setText("");
		textEncodingType.setEditable(false);
		textEncodingType.setBounds(142, 3, 98, 19);

		Composite compositeID3 = new Composite(groupFixedDataTag, SWT.BORDER);
		Label lblID3 = new Label(compositeID3, SWT.NONE);
		lblID3.setText(BUNDLE.getString("ViewTagForm.lblID3.text"));
		lblID3.setBounds(0, 3, 142, 19);

		textID3 = new Text(compositeID3, SWT.BORDER);
		textID3.setText("");
		textID3.setEditable(false);
		textID3.setBounds(142, 3, 98, 19);

		Composite compositeModificationDate = new Composite(groupFixedDataTag,
				SWT.BORDER);
		Label lblModificationDate = new Label(compositeModificationDate,
				SWT.NONE);
		lblModificationDate.setText(BUNDLE
				.getString("ViewTagForm.lblModificationDate.text"));
		lblModificationDate.setBounds(0, 3, 142, 19);

		textModificationDate = new Text(compositeModificationDate,
				SWT.BORDER);
		textModificationDate.setText("");
		textModificationDate.setEditable(false);
		textModificationDate.setBounds(142, 3, 98, 19);

		Composite compositeSampleRate = new Composite(groupFixedDataTag, SWT.BORDER);
		Label labelSampleRate = new Label(compositeSampleRate, SWT.NONE);
		labelSampleRate.setText(BUNDLE
				.getString("ViewTagForm.labelSampleRate.text"));
		// This row is placed at y 2, one pixel higher than the other rows, which use y 3.
		labelSampleRate.setBounds(0, 2, 142, 19);

		textSampleRate = new Text(compositeSampleRate, SWT.BORDER);
		textSampleRate.setText("");
		textSampleRate.setEditable(false);
		textSampleRate.setBounds(142, 2, 98, 19);

		Group grpComboBoxesTag = new Group(this, SWT.NONE);
		grpComboBoxesTag.setText(BUNDLE
				.getString("ViewTagForm.grpComboBoxesTag.text"));
		grpComboBoxesTag.setLayout(new FillLayout(SWT.VERTICAL));
		// Spans two rows of the outer grid and grabs extra space in both directions, starting from
		// a size hint of 391 by 427.
		GridData gd_grpComboBoxesTag = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 2);
		gd_grpComboBoxesTag.heightHint = 427;
		gd_grpComboBoxesTag.widthHint = 391;
		grpComboBoxesTag.setLayoutData(gd_grpComboBoxesTag);

		Composite compositeComboBoxesTag = new Composite(grpComboBoxesTag, SWT.NONE);
		// Inner three-column grid. Row one: track, year and the cover button, which spans two
		// rows. Row two: genre spans two columns next to the cover. Artist, album artist, album,
		// title and comments each span all three columns, so each sits on a row of its own.
		GridLayout gl_compositeComboBoxesTag = new GridLayout(3, false);
		gl_compositeComboBoxesTag.marginWidth = 1;
		gl_compositeComboBoxesTag.marginHeight = 0;
		gl_compositeComboBoxesTag.horizontalSpacing = 2;
		compositeComboBoxesTag.setLayout(gl_compositeComboBoxesTag);

		Composite compositeTrack = new Composite(compositeComboBoxesTag, SWT.NONE);
		compositeTrack.setLayout(new GridLayout(2, false));
		GridData gd_compositeTrack = new GridData(SWT.FILL, SWT.TOP, false,
				false, 1, 1);
		gd_compositeTrack.widthHint = 117;
		compositeTrack.setLayoutData(gd_compositeTrack);

		Label labelTrack = new Label(compositeTrack, SWT.WRAP);
		labelTrack.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));
		labelTrack.setText(BUNDLE.getString("ViewTagForm.labelTrack.text"));

		comboViewerTrack = new ComboViewer(compositeTrack, SWT.NONE);
		Combo comboTrack = comboViewerTrack.getCombo();
		GridData gd_comboTrack = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1,
				1);
		gd_comboTrack.widthHint = 70;
		comboTrack.setLayoutData(gd_comboTrack);
		// Placeholder text; the two-way binding to selectedData replaces it when createDataBinding
		// runs.
		comboTrack.setText("0000");

		Composite compositeYear = new Composite(compositeComboBoxesTag, SWT.NONE);
		compositeYear.setLayout(new GridLayout(2, false));
		GridData gd_compositeYear = new GridData(SWT.FILL, SWT.TOP, true, false,
				1, 1);
		gd_compositeYear.widthHint = 117;
		compositeYear.setLayoutData(gd_compositeYear);

		Label lblYear = new Label(compositeYear, SWT.WRAP);
		lblYear.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));
		lblYear.setText(BUNDLE.getString("ViewTagForm.lblYear.text"));

		comboViewerYear = new ComboViewer(compositeYear, SWT.NONE);
		Combo comboYear = comboViewerYear.getCombo();
		GridData gd_comboYear = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,
				1);
		gd_comboYear.widthHint = 70;
		comboYear.setLayoutData(gd_comboYear);
		// Same placeholder as the track combo; it is also overwritten by the year set's
		// selectedData binding.
		comboYear.setText("0000");

		lblCurrentCover = new Button(compositeComboBoxesTag, SWT.FLAT
				| SWT.CENTER);
		lblCurrentCover.setImage(defaultImage);
		lblCurrentCover.setAlignment(SWT.CENTER);
		// Centred horizontally in the third column, filling the height of the track and genre rows
		// it spans.
		GridData gd_lblCurrentCover = new GridData(SWT.CENTER, SWT.FILL, false,
				false, 1, 2);
		gd_lblCurrentCover.widthHint = 89;
		lblCurrentCover.setLayoutData(gd_lblCurrentCover);

		Composite compositeGenre = new Composite(compositeComboBoxesTag, SWT.NONE);
		GridData gd_compositeGenre = new GridData(SWT.FILL, SWT.FILL, true,
				false, 2, 1);
		gd_compositeGenre.widthHint = 200;
		compositeGenre.setLayoutData(gd_compositeGenre);
		FillLayout fl_compositeGenre = new FillLayout(SWT.VERTICAL);
		compositeGenre.setLayout(fl_compositeGenre);

		Label lblGenre = new Label(compositeGenre, SWT.WRAP);
		lblGenre.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));
		lblGenre.setText(BUNDLE.getString("ViewTagForm.lblGenre.text"));

		// Genre combo; the label above it and the combo share the composite's height through the
		// vertical FillLayout.
		comboViewerGenre = new ComboViewer(compositeGenre, SWT.NONE);

		Composite compositeArtist = new Composite(compositeComboBoxesTag, SWT.NONE);
		GridData gd_compositeArtist = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 3, 1);
		gd_compositeArtist.widthHint = 247;
		compositeArtist.setLayoutData(gd_compositeArtist);
		FillLayout fl_compositeArtist = new FillLayout(SWT.VERTICAL);
		compositeArtist.setLayout(fl_compositeArtist);

		Label lblArtist = new Label(compositeArtist, SWT.WRAP);
		lblArtist.setText(BUNDLE.getString("ViewTagForm.lblArtist.text"));
		lblArtist.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));

		// Artist combo; it gets a focus listener in createListener besides the selection and key
		// listeners every combo gets.
		comboViewerArtist = new ComboViewer(compositeArtist, SWT.NONE);

		Composite compositeAlbumArtist = new Composite(compositeComboBoxesTag,
				SWT.NONE);
		compositeAlbumArtist.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 3, 1));

		FillLayout fl_compositeAlbumArtist = new FillLayout(SWT.VERTICAL);
		compositeAlbumArtist.setLayout(fl_compositeAlbumArtist);

		Label lblAlbumArtist = new Label(compositeAlbumArtist, SWT.WRAP);
		lblAlbumArtist.setText(BUNDLE.getString("ViewTagForm.lblAlbumArtist.text"));
		lblAlbumArtist.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));

		comboViewerAlbumArtist = new ComboViewer(compositeAlbumArtist, SWT.NONE);

		Composite compositeAlbum = new Composite(compositeComboBoxesTag, SWT.NONE);
		compositeAlbum.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false,
				3, 1));

		FillLayout fl_compositeAlbum = new FillLayout(SWT.VERTICAL);
		compositeAlbum.setLayout(fl_compositeAlbum);

		Label lblAlbum = new Label(compositeAlbum, SWT.WRAP);
		lblAlbum.setText(BUNDLE.getString("ViewTagForm.lblAlbum.text"));
		lblAlbum.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));

		comboViewerAlbum = new ComboViewer(compositeAlbum, SWT.NONE);

		Composite compositeTitle = new Composite(compositeComboBoxesTag, SWT.NONE);
		compositeTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 3, 1));

		FillLayout fl_compositeTitle = new FillLayout(SWT.VERTICAL);
		compositeTitle.setLayout(fl_compositeTitle);

		Label lblTitle = new Label(compositeTitle, SWT.WRAP);
		lblTitle.setText(BUNDLE.getString("ViewTagForm.lblTitle.text"));
		lblTitle.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));

		comboViewerTitle = new ComboViewer(compositeTitle, SWT.NONE);

		Composite compositeComments = new Composite(compositeComboBoxesTag, SWT.NONE);
		FillLayout fl_compositeCommnents = new FillLayout(SWT.VERTICAL);
		compositeComments.setLayout(fl_compositeCommnents);
		compositeComments.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 3, 1));

		Label lblComments = new Label(compositeComments, SWT.WRAP);
		lblComments.setText(BUNDLE.getString("ViewTagForm.lblComments.text"));
		lblComments.setFont(SWTResourceManager.getFont("Sans", 10, SWT.NORMAL));

		comboViewerComments = new ComboViewer(compositeComments, SWT.NONE);

		// Third column of the outer grid, spanning both rows next to the combo group.
		Group grpLyricTag = new Group(this, SWT.NONE);
		GridData gd_grpLyricTag = new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 2);
		gd_grpLyricTag.widthHint = 174;
		grpLyricTag.setLayoutData(gd_grpLyricTag);
		grpLyricTag.setText(BUNDLE.getString("ViewTagForm.grpLyricTag.text"));
		grpLyricTag.setLayout(new FillLayout(SWT.VERTICAL));

		lyricViewer = new Text(grpLyricTag, SWT.BORDER | SWT.WRAP);
		lyricViewer.setText("");

		Composite compositeImageViewer = new Composite(this, SWT.NONE);
		compositeImageViewer.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gd_compositeImageViewer = new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1);
		gd_compositeImageViewer.widthHint = 148;
		compositeImageViewer.setLayoutData(gd_compositeImageViewer);

		// Created last, which is why registerViews can only add it after createControls has run.
		viewImageViewer = new ViewImageViewer(compositeImageViewer);

	} // createControls

	/**
	 * Method to create here all the listeners for this component.
	 */
	@Override
	public void createListener() {

		// Each call wires one combo to its alternatives set: a selection listener that updates
		// selectedData and posts an event, and a key listener that carries the set's id.
		createComboViewerListener(comboViewerArtist,
				getPresentationModel().getPmAlternativesSetSection().alternativesArtistSet);
		createComboViewerListener(comboViewerTrack,
				getPresentationModel().getPmAlternativesSetSection().alternativesTrackSet);
		createComboViewerListener(comboViewerYear,
				getPresentationModel().getPmAlternativesSetSection().alternativesYearSet);
		createComboViewerListener(comboViewerGenre,
				getPresentationModel().getPmAlternativesSetSection().alternativesGenreSet);
		createComboViewerListener(comboViewerAlbumArtist,
				getPresentationModel().getPmAlternativesSetSection().alternativesAlbumArtistSet);
		createComboViewerListener(comboViewerAlbum,
				getPresentationModel().getPmAlternativesSetSection().alternativesAlbumSet);
		createComboViewerListener(comboViewerTitle,
				getPresentationModel().getPmAlternativesSetSection().alternativesTitleSet);
		createComboViewerListener(comboViewerComments,
				getPresentationModel().getPmAlternativesSetSection().alternativesCommentsSet);
		// Only the artist and album combos get a focus listener; both listeners post on the same
		// event bus.
		comboViewerArtist.getCombo().addFocusListener(
				new ComboViewFocusListener(eventBus));
		comboViewerAlbum.getCombo().addFocusListener(
				new ComboViewFocusListener(eventBus));
	}

	/**
	 * Method to create here all the databiding between widgets and presentation
	 * model. After create each databinding, is needed to add it to the
	 * DataBindingContext.
	 */
	@Override
	public void createDataBinding() {

		// Each helper adds its bindings to the same inherited context; the combos are bound first,
		// then the fixed texts, the cover and the lyrics.
		createComboBoxesDataBinding(bindingContext);
		createTextsDataBinding(bindingContext);
		createImagesDataBinding(bindingContext);
		createLyricDataBinding(bindingContext);
	}

	/**
	 * The cover resize listener at the end does not depend on the comboViewer or pmAlternativesSet
	 * arguments; it is attached to lblCurrentCover on every call.
	 */
	private void createComboViewerListener(ComboViewer comboViewer,
			final PMAlternativesSet pmAlternativesSet) {

		comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				// For an empty selection getFirstElement returns null, which the check below
				// ignores, so clearing a combo posts no event.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				String selectedData = (String) selection.getFirstElement();
				if (selectedData != null) {

					// Keep the old selected data for the event.
					String oldSelectedData = pmAlternativesSet.getSelectedData();
					// Setting the bean property also updates the combo text through the two-way
					// binding made in createComboBoxDataBindingHelper.
					pmAlternativesSet.setSelectedData(selectedData);

					LOGGER.info("[ViewTagForm] - seleccionando en el Combo el valor '"
								+ pmAlternativesSet.getSelectedData() + "'");
					// The event carries the set's id plus old and new values; if the user
					// reselects the current value, old and new are equal but the event is still
					// posted.
					eventBus.post(new SelectionComboChangedEvent(pmAlternativesSet
							.getId(), oldSelectedData, pmAlternativesSet
							.getSelectedData()));
				}
			}

		});

		// The key listener gets only the event bus and the set id, so key events can be told apart
		// by the id of the combo's set.
		comboViewer.getCombo().addKeyListener(
				new ComboViewKeyListener(eventBus, pmAlternativesSet.getId()));

		// Every resize of the cover button copies its new width and height into the alternatives
		// section, so that section always holds the current display size.
		lblCurrentCover.addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent event) {

				if (LOGGER.isDebugEnabled()) {
					LOGGER.info("[ViewTagForm] - controlResized - estableciendo el tamanio del visor de la portada seleccionada a "
								+ lblCurrentCover.getSize().x
								+ " x "
								+ lblCurrentCover.getSize().y);
				}
				// Width and height are read from getSize, the same values just logged.
				getPresentationModel().getPmAlternativesSetSection()
						.setImageViewerSizeX(lblCurrentCover.getSize().x);
				getPresentationModel().getPmAlternativesSetSection()
						.setImageViewerSizeY(lblCurrentCover.getSize().y);
			}
		});

	}

	/**
	 * The same eight sets as in createListener, in a different order; the bindings do not depend
	 * on each other, so the order has no effect.
	 */
	private void createComboBoxesDataBinding(DataBindingContext bindingContext) {

		// Local variable shadowing the inherited field, cast once instead of eight times.
		PresentationModel presentationModel = (PresentationModel) this.presentationModel;
		createComboBoxDataBindingHelper(bindingContext, comboViewerArtist,
				presentationModel.getPmAlternativesSetSection().alternativesArtistSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerAlbumArtist,
				presentationModel.getPmAlternativesSetSection().alternativesAlbumArtistSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerTrack,
				presentationModel.getPmAlternativesSetSection().alternativesTrackSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerYear,
				presentationModel.getPmAlternativesSetSection().alternativesYearSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerGenre,
				presentationModel.getPmAlternativesSetSection().alternativesGenreSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerAlbum,
				presentationModel.getPmAlternativesSetSection().alternativesAlbumSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerTitle,
				presentationModel.getPmAlternativesSetSection().alternativesTitleSet);
		createComboBoxDataBindingHelper(bindingContext, comboViewerComments,
				presentationModel.getPmAlternativesSetSection().alternativesCommentsSet);

	}

	@SuppressWarnings("unchecked")
	private void createComboBoxDataBindingHelper(DataBindingContext bindingContext,
			final ComboViewer comboViewer, final PMAlternativesSet pmAlternativesSet) {

		/* Setting the ComboViewer content provider and label provider. */
		comboViewer.setContentProvider(new ObservableSetContentProvider());
		// getText runs once for each element the combo shows, so the background is reset and then
		// set again for each label.
		comboViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) { 
				
				/* Always reset to the default background color */
				comboViewer.getCombo().setBackground(FactoryColor.notAlternativesBackGround());
				// isAlternatives does not depend on the element, so every String element leads to
				// the same colour; a non-String element leaves the default background.
				if (element instanceof String) {

					String data = (String) element;

					/*
					 * Set the background color according with the
					 * available of alternatives metadata.
					 */
					if (pmAlternativesSet.isAlternatives()) {

						comboViewer.getCombo()
								.setBackground(FactoryColor.alternatives());

					}
					return data;
				}
				// LabelProvider's default returns the element's toString, or an empty string for
				// null.
				return super.getText(element);
			}

		});

		/*
		 * Create a Model Data Observable set from a bean using a concrete java
		 * class. In the same Realm as the UI to force UI update if any of
		 * elements is changed.
		 */
		IObservableSet model = BeansObservables.observeSet(Realm.getDefault(),
				pmAlternativesSet, "metadataSet");

		/* 
		 * This is the model of the viewer. It has to be observable.
		 */
		comboViewer.setInput(model);

		/*
		 * An IObservableValue for the combo's text. Used for the UI -> Model
		 * loop
		 */
		IObservableValue targetSelected = WidgetProperties.text()
				.observe(comboViewer.getCombo());

		/*
		 * An IObservableValue for the selectedData property of the
		 * alternatives set. Used for the Model -> UI loop.
		 */
		IObservableValue modelSelected = BeanProperties.value(
				"selectedData").observe(pmAlternativesSet);

		// With no update strategies given, the binding works both ways and first copies the model
		// into the widget: typed text goes to selectedData, and selectedData changes replace the
		// combo text.
		bindingContext.bindValue(targetSelected, modelSelected);

	}

	/**
	 * Seven bindings, one per read-only text, each naming a property of the table's selected
	 * element.
	 */
	private void createTextsDataBinding(DataBindingContext bindingContext) {

		createTextDataBindingHelper(bindingContext, textFormat, "format");
		createTextDataBindingHelper(bindingContext, textChannels, "channels");
		createTextDataBindingHelper(bindingContext, textBitRate, "bitRate");
		createTextDataBindingHelper(bindingContext, textEncodingType,
				"encodingType");
		createTextDataBindingHelper(bindingContext, textID3, "ID3");
		createTextDataBindingHelper(bindingContext, textModificationDate,
				"modificationDate");
		createTextDataBindingHelper(bindingContext, textSampleRate,
				"sampleRate");

	}

	/**
	 * Builds a nested "selectedElement.<name>" observable on the table model, so the text follows
	 * both a change of selected element and a change of that property on the current element.
	 * Example: passing "bitRate" observes selectedElement.bitRate.
	 */
	private void createTextDataBindingHelper(DataBindingContext bindingContext,
			Text text, String propertyName) {

		/* observe the widget's text value */
		IObservableValue target = WidgetProperties.text(SWT.Modify).observe(text);

		/*
		 * Observe the Manager's selectedElement property. Used for the Model->
		 * UI loop.
		 */
		IObservableValue model = BeanProperties.value(
				"selectedElement." + propertyName)
				.observe(getPresentationModel().getPmTable());
		// Bound both ways, but the Text widgets are not editable, so in practice values only flow
		// from model to widget.
		bindingContext.bindValue(target, model);

	}

	/**
	 * Unlike the fixed texts, the lyric area is editable, so each Modify event writes the typed
	 * text back to selectedElement.lyrics.
	 */
	private void createLyricDataBinding(DataBindingContext bindingContext) {

		/* observe the widget's text value */
		IObservableValue target = WidgetProperties.text(SWT.Modify).observe(
				lyricViewer);

		/*
		 * Observe the Manager's selectedElement property. Used for the Model ->
		 * UI loop.
		 */
		IObservableValue model = BeanProperties.value(
				"selectedElement.lyrics")
				.observe(getPresentationModel().getPmTable());

		// Added to the context passed in by createDataBinding.
		bindingContext.bindValue(target, model);

		/*
		 * Enable or disable the lyric viewer.
		 */
		IObservableValue target2 = WidgetProperties.enabled().observe(lyricViewer);

		/*
		 * Observe the lyricBlocked property of the alternatives section. Used
		 * for the Model -> UI loop.
		 */
		IObservableValue model2 = BeanProperties.value(
				"lyricBlocked").observe(
				getPresentationModel().getPmAlternativesSetSection());

		// No converter is given, so the boolean is copied as it is: the lyric area is enabled when
		// lyricBlocked is true and disabled when it is false.
		bindingContext.bindValue(target2, model2);

	}

	/**
	 * Binds the cover button's image and tooltip to the selected element, then copies the button's
	 * current size into the alternatives section.
	 */
	private void createImagesDataBinding(DataBindingContext bindingContext) {

		/* observe the widget's image value */
		IObservableValue target = WidgetProperties.image().observe(lblCurrentCover);

		/*
		 * Observe the Manager's selectedElement property. Used for the Model ->
		 * UI loop.
		 */
		IObservableValue model = BeanProperties.value(
				"selectedElement.cover").observe(
				getPresentationModel().getPmTable());

		// Once bound, the selected element's cover replaces defaultImage on the button, including
		// on the initial model-to-widget copy.
		bindingContext.bindValue(target, model);

		/*
		 * Setting the original image resolution as the cover's tooltip.
		 */
		IObservableValue pmMusicFileModel = BeanProperties
				.value("selectedElement.originalImageResolutionText")
				.observe(getPresentationModel().getPmTable());

		IObservableValue observeBtnToolTipText = WidgetProperties.tooltipText()
				.observe(lblCurrentCover);

		// this.bindingContext is the same context that createDataBinding passes in as the
		// parameter, so both bindings land in one context.
		this.bindingContext.bindValue(observeBtnToolTipText, pmMusicFileModel);

		// This records whatever size the button has at binding time; later changes reach the
		// section through the resize listener added in createComboViewerListener.
		getPresentationModel().getPmAlternativesSetSection().setImageViewerSizeX(
				lblCurrentCover.getSize().x);
		getPresentationModel().getPmAlternativesSetSection().setImageViewerSizeY(
				lblCurrentCover.getSize().y);

	}

}
