/*
 * Builds the main panel as a vertical split, with the file table on top and, below it, a tab
 * folder holding the tag form and the file renamer. All three are registered as child views of
 * this composite view. Guava EventBus handlers link them through the shared PresentationModel. A
 * table selection change rebuilds the detail, image and renamer data. Combo edits and cover
 * choices are written to every file selected in the table. The renamer is refreshed only while its
 * tab is the one shown.
 */
package es.meldenix.java.simpletag.gui.jface.component.mainpanel.view;

import com.google.common.eventbus.Subscribe;

import es.meldenix.java.simpletag.core.exceptions.SettingValueTagException;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionComboChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.events.SelectionCoverEvent;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.view.ViewFileRenamer;
import es.meldenix.java.simpletag.gui.jface.component.table.events.SelectionTableChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.table.view.ViewTable;
import es.meldenix.java.simpletag.gui.jface.component.tagform.view.ViewTagForm;
import es.meldenix.java.simpletag.gui.mvc.AbstractMultipleView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.RefreshableView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * <p>
 * Vista con el panel principal, mostrando las vistas:
 * </p>
 * <p>
 * - {@link ViewTable}
 * </p>
 * <p>
 * - {@link ViewTagForm}.
 * </p>
 * <p>
 * - {@link ViewFileRenamer}.
 * </p>
 */
public class ViewMainPanel extends AbstractMultipleView<PresentationModel> implements WidgetsListenerView, RefreshableView,
		EventBusListenerView {

	// Recursos localizados:
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

	/**
	 * Logger.
	 */
	protected final static Logger LOGGER = Logger.getLogger(ViewMainPanel.class);

	/**
	 * These fields stay null until createControls runs, so registerViews, createListener and
	 * refresh depend on it having run first.
	 */
	private SashForm sashForm;
	private ViewTable viewTable;
	private ViewTagForm viewTagForm;
	private ViewFileRenamer viewFileRenamer;
	private TabFolder tabFolder;
	private TabItem tbtmViewTagForm;
	private TabItem tbtmViewFileRenamer;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 */
	public ViewMainPanel(final Composite parent) {

		super(parent, "ViewMainPanel");
	}

	@Override
	public PresentationModel getPresentationModel() {

		// Narrows the inherited presentationModel field to this panel's PresentationModel type so
		// the handlers can reach its sub-models.
		return (PresentationModel) presentationModel;
	}

	@Override
	public void registerViews() {

		// Adds the three child views built in createControls; if this ran before createControls,
		// null would be added for each.
		add(viewTable);
		add(viewTagForm);
		add(viewFileRenamer);
	}

	@Override
	public void createControls() {

		setLayout(new FillLayout(SWT.VERTICAL));

		sashForm = new SashForm(this, SWT.VERTICAL);

		viewTable = new ViewTable(sashForm);

		// TabFolder
		tabFolder = new TabFolder(sashForm, SWT.NONE);

		// The tag form is parented to the tab folder and then attached to its TabItem below,
		// because a TabItem can only show a control whose parent is the folder.
		viewTagForm = new ViewTagForm(tabFolder);

		// TabItem
		tbtmViewTagForm = new TabItem(tabFolder, SWT.NONE);
		tbtmViewTagForm.setText(BUNDLE.getString("ViewMainPanel.tbtmViewTagForm.text"));
		// TabItem-> Control
		tbtmViewTagForm.setControl(viewTagForm);

		// Renombrador de ficheros.
		viewFileRenamer = new ViewFileRenamer(tabFolder);

		tbtmViewFileRenamer = new TabItem(tabFolder, SWT.NONE);
		tbtmViewFileRenamer.setText(BUNDLE.getString("ViewMainPanel.tbtmViewFileRenamer.text"));
		tbtmViewFileRenamer.setControl(viewFileRenamer);

		// Weights are relative, so the table takes 236/644, about 37% of the height, and the tab
		// folder takes the remaining 63%.
		sashForm.setWeights(new int[] { 236, 408 });
	}

	@Override
	public void createListener() {

		tabFolder.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent selectionEvent) {

				// On a tab switch, the renamer is refreshed only when the newly selected tab hosts
				// it; selecting the tag form tab does nothing.
				refreshTabItem((TabItem) selectionEvent.item);
			}
		});

	}

	@Override
	public void createDataBinding() {

	}

	@Override
	public void refresh() {

		// Only the table is refreshed here; the renamer is refreshed through refreshTabItem, and
		// the tag form is not refreshed by this method.
		viewTable.refresh();

	}

	@Subscribe
	public void updateSelectionViewTable(final SelectionTableChangedEvent event) {

		List<PMMusicFile> selectionList = event.getSelectedList();

		if (LOGGER.isDebugEnabled()) {

			LOGGER.debug("[ViewMainPanel] - (EventBus) - updateSelectionViewTable - Tamaño de la seleccion " + selectionList.size());
		}

		// Detail and image info are cleared first, so an empty selection leaves them empty and
		// gives the image and renamer sub-models an empty list.
		getPresentationModel().clearDetailInfo();
		getPresentationModel().clearImagesInfo();

		// Selección múltiple
		if (selectionList.size() > 1) {

			Iterator<PMMusicFile> itr = selectionList.iterator();

			while (itr.hasNext()) {

				PMMusicFile pmMusicFile = itr.next();
				getPresentationModel().updateDetailInfo(pmMusicFile);
			}
			// With several files, updateDetailInfo is applied once per file in selection order,
			// and the lyric section is left unblocked.
			getPresentationModel().getPmAlternativesSetSection().setLyricBlocked(false);
		}

		// Si es simple mostramos la cover y actualizamos el detalle.
		if (selectionList.size() == 1) {

			// With exactly one file, it also becomes the table's selected element, and the lyric
			// section is blocked.
			PMMusicFile pmMusicFile = selectionList.get(0);
			getPresentationModel().updateDetailInfo(pmMusicFile);
			getPresentationModel().getPmTable().setSelectedElement(pmMusicFile);
			getPresentationModel().getPmAlternativesSetSection().setLyricBlocked(true);
		}
		getPresentationModel().setImageSelectionList(selectionList);

		// Actualizando el PresentationModel del file renamer:
		getPresentationModel().getPmFileRenamer().setMusicFileList(selectionList);

		// Refrescando el TabItem de cara al renombrado de ficheros:
		refreshTabItem(tabFolder.getSelection()[0]);
	}

	@Subscribe
	public void updateViewTable(final SelectionComboChangedEvent event) {

		if (LOGGER.isDebugEnabled()) {

			LOGGER.debug("[ViewMainPanel] - (EventBus) - updateViewTable : " + event.toString());
		}

		// Todos los seleccionados de la table se actualizan con el cambio que proviene
		// desde los combos de ALBUM,ARTIS,TITLE...
		for (PMMusicFile pmMusicFile : getPresentationModel().getPmTable().getSelectedList()) {
			try {
				// Each tag change is applied per file; a SettingValueTagException is logged and
				// the loop continues with the remaining files.
				pmMusicFile.setValue(event.getId(), event.getNewValue());
			} catch (SettingValueTagException e) {

				LOGGER.error(e.getMessage(), e.getCause());
			}
		}
	}

	@Subscribe
	public void updateCovers(final SelectionCoverEvent event) {

		if (LOGGER.isDebugEnabled()) {

			LOGGER.debug("[ViewMainPanel] - (EventBus) - updateCovers: " + event.toString());
		}

		for (PMMusicFile pmMusicFile : getPresentationModel().getPmTable().getSelectedList()) {

			try {
				// Throwable is caught as well, so any failure on one file is logged and the cover
				// is still applied to the other selected files.
				pmMusicFile.setCover(event.getNewImage());

			} catch (SettingValueTagException e) {

				LOGGER.error(e.getMessage(), e.getCause());

			} catch (Throwable th) {

				LOGGER.error(th.getMessage(), th.getCause());
			}
		}
	}

	/**
	 * Refrescando el item que contiene el control pasado por parametro.
	 * 
	 * @param tabItem
	 *            El TabItem
	 */
	private void refreshTabItem(final TabItem tabItem) {

		if (tabItem.getControl() instanceof ViewFileRenamer) {

			LOGGER.debug("[ViewMainPanel] - refreshTabItem. Refrescando el renombrador de ficheros.");
			viewFileRenamer.refresh();
		}

	}

}
