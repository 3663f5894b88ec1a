package es.meldenix.java.simpletag.gui.jface.component.table.view;

import es.meldenix.java.simpletag.core.utilities.UtilPlatform;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.table.events.SelectionTableChangedEvent;
import es.meldenix.java.simpletag.gui.jface.component.table.sorters.ColumnSorter;
import es.meldenix.java.simpletag.gui.mvc.AbstractView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.RefreshableView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 
 * Implementación de ViewTable, cuyo modelo estará formado por la clase
 * {@link PMMusicFile}, y su modelo de presentación por {@link PresentationModel}.
 * 
 * La pieza central en un control Table-JFace es el {@link TableViewer}. Los diferentes
 * conceptos claves son: 
 * - TableColumnLayout, en donde se especifica la información necesaria para calcular
 * los anchos de las columnas en una tabla. El peso de la columna expresa el porcentaje
 * de espacio libre con el que se quiere rellenar el espacio de la tabla incluyendo el
 * ancho mínimo.
 * - LabelProvider. Indica el texto que se muestra en la celda, y proporciona un icono 
 * a mostrar.
 * - ColumnLabelProvider: Al igual que un LabelProvider, permite personalizar el contenido
 * y el icono de una celda, pero lo hace a nivel de columna.
 * - TableViewerColumn: Simplifican la creación de columnas y de vinculación.
 * 
 * Hay que destacar que este control es sensible a los cambios que se vayan produciendo,
 * por lo que no hay que preocuparse de su estado, ya que para la Tabla es transparente
 * si respetamos el principio MVP.
 *
 */
@SuppressWarnings("unchecked")
public class ViewTable extends AbstractView<PresentationModel> implements WidgetsListenerView,
		RefreshableView, EventBusListenerView {
	/**
	 * Resource bundle (messages).
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle("messages");
	/**
	 * Log subsystem.
	 */
	protected static final Logger LOGGER = Logger.getLogger(ViewTable.class);
	/**
	 * TableViewer containning the differents columns.
	 */
	private TableViewer tableViewer;
	private TableViewerColumn tableViewerColumnTitle;
	private TableViewerColumn tableViewerColumnTrack;
	private TableViewerColumn tableViewerColumnArtist;
	private TableViewerColumn tableViewerColumnAlbumArtist;
	private TableViewerColumn tableViewerColumnAlbum;
	private TableViewerColumn tableViewerColumnYear;
	private TableViewerColumn tableViewerColumnGenre;
	private TableViewerColumn tableViewerColumntrackLength;
	private TableViewerColumn tableViewerColumnSize;
	private TableViewerColumn tableViewerColumnTotalCovers;
	private TableViewerColumn tableViewerColumnIndicator;
	/**
	 * Lista observable para escribir los elementos a visualizar
	 * en la tabla. Un elemento WritaleList permite la vinculación
	 * con el control en ambos sentidos.
	 */
	private WritableList input = null;

	/**
	 * Constructor único.
	 * 
	 * @param parent
	 *          parent widget.
	 */
	public ViewTable(final Composite parent) {
		super(parent, "ViewTable"); //$NON-NLS-1$
	}

	@Override
	public PresentationModel getPresentationModel() {
		// The inherited field is cast to this view's presentation model type.
		return (PresentationModel) this.presentationModel;
	}

	@Override
	public void createControls() {
		// Every column is given column data through this layout below; a new column needs its own
		// setColumnData call.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		this.setLayout(tableColumnLayout);
		this.tableViewer = new TableViewer(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.FULL_SELECTION);
		// Enables tooltips from the column label providers. NO_RECREATE keeps the same tooltip
		// while the pointer stays within its area.
		ColumnViewerToolTipSupport.enableFor(tableViewer,
				ToolTip.NO_RECREATE);
		Table table = this.tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		//Declaramos tableViewerColumnIndicator
		this.tableViewerColumnIndicator = new TableViewerColumn(this.tableViewer, SWT.NONE);
		TableColumn tblclmnColumnIndicator = this.tableViewerColumnIndicator.getColumn();
		// The indicator column has a fixed 20 px width and is neither movable nor resizable, so it
		// stays first and keeps its width.
		tableColumnLayout.setColumnData(this.tableViewerColumnIndicator.getColumn(),
				new ColumnPixelData(20));
		tblclmnColumnIndicator.setMoveable(false);
		tblclmnColumnIndicator.setResizable(false);
		tblclmnColumnIndicator.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnColumnIndicator.text")); //$NON-NLS-1$
		//Declaramos tableViewerColumnTrack
		this.tableViewerColumnTrack = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnColumnTrack = this.tableViewerColumnTrack.getColumn();
		tblclmnColumnTrack.setMoveable(true);
		// Fixed 50 px, unlike the weighted columns that follow, so it does not grow with the
		// table.
		tableColumnLayout.setColumnData(tblclmnColumnTrack, new ColumnPixelData(50));
		tblclmnColumnTrack.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				// Each header click installs a new sorter keyed by the same property name used in
				// refresh; the name must match a PMMusicFile property.
				tableViewer.setSorter(new ColumnSorter("track"));
			}
		});
		tblclmnColumnTrack
				.setText(ViewTable.BUNDLE.getString("ViewTable.tblclmnColumnTrack.text")); //$NON-NLS-1$
		//Declaramos tableViewerColumnTitle
		this.tableViewerColumnTitle = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnColumnTitle = this.tableViewerColumnTitle.getColumn();
		tblclmnColumnTitle.setMoveable(true);
		// Weight 20, minimum 200 px, resizable. All nine weighted columns use weight 20, so each
		// aims at one ninth of the width left after the fixed 20 px and 50 px columns. For
		// example, a 1070 px table leaves 1000 px, about 111 px each, raised to the minimum where
		// that is larger, such as 200 px here.
		tableColumnLayout.setColumnData(tblclmnColumnTitle, new ColumnWeightData(20, 200, true));
		tblclmnColumnTitle.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("title"));
			}
		});
		tblclmnColumnTitle.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnColumnTitle.text")); //$NON-NLS-1$
		//Declaramos tableViewerColumnArtist
		this.tableViewerColumnArtist = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnColumnArtist = this.tableViewerColumnArtist.getColumn();
		tblclmnColumnArtist.setMoveable(true);
		tableColumnLayout
				.setColumnData(tblclmnColumnArtist, new ColumnWeightData(20, 169, true));
		tblclmnColumnArtist.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("artist"));
			}
		});
		tblclmnColumnArtist.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnColumnArtist.text")); //$NON-NLS-1$
		//Declaramos tableViewerColumnAlbumArtist
		this.tableViewerColumnAlbumArtist = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnAlbumArtist = this.tableViewerColumnAlbumArtist.getColumn();
		tblclmnAlbumArtist.setMoveable(true);
		tableColumnLayout.setColumnData(tblclmnAlbumArtist, new ColumnWeightData(20, 200, true));
		tblclmnAlbumArtist.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("albumArtist"));
			}
		});
		tblclmnAlbumArtist.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnAlbumArtist.text")); //$NON-NLS-1$
		// Designamos tableViewerColumnAlbum
		this.tableViewerColumnAlbum = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnAlbum = this.tableViewerColumnAlbum.getColumn();
		tblclmnAlbum.setMoveable(true);
		tableColumnLayout.setColumnData(tblclmnAlbum, new ColumnWeightData(20, 200, true));
		tblclmnAlbum.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("album"));
			}
		});
		tblclmnAlbum.setText(ViewTable.BUNDLE.getString("ViewTable.tblclmnAlbum.text")); //$NON-NLS-1$
		//Designamos tableViewerColumnYear
		this.tableViewerColumnYear = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnYear = this.tableViewerColumnYear.getColumn();
		tableColumnLayout.setColumnData(tblclmnYear, new ColumnWeightData(20, 50, true));
		tblclmnYear.setMoveable(true);
		tblclmnYear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("year"));
			}
		});
		tblclmnYear.setText(ViewTable.BUNDLE.getString("ViewTable.tblclmnYear.text")); //$NON-NLS-1$
		//Designamos tableViewerColumnGenre
		this.tableViewerColumnGenre = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnGenre = this.tableViewerColumnGenre.getColumn();
		tableColumnLayout.setColumnData(tblclmnGenre, new ColumnWeightData(20, 70, true));
		tblclmnGenre.setMoveable(true);
		tblclmnGenre.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("genre"));
			}
		});
		tblclmnGenre.setText(ViewTable.BUNDLE.getString("ViewTable.tblclmnGenre.text")); //$NON-NLS-1$
		//Designamos tableViewerColumntrackLength
		this.tableViewerColumntrackLength = new TableViewerColumn(tableViewer, SWT.NONE);
		// No selection listener is added, so clicking this header does not change the sort.
		TableColumn tblclmnTrackLength = this.tableViewerColumntrackLength.getColumn();
		tblclmnTrackLength.setMoveable(true);
		tableColumnLayout.setColumnData(tblclmnTrackLength, new ColumnWeightData(20, 50, true));
		tblclmnTrackLength.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnTrackLength.text")); //$NON-NLS-1$
		//Designamos tableViewerColumnSize
		this.tableViewerColumnSize = new TableViewerColumn(tableViewer, SWT.NONE);
		// This header has no sort listener either.
		TableColumn tblclmnSize = this.tableViewerColumnSize.getColumn();
		tblclmnSize.setMoveable(true);
		tableColumnLayout.setColumnData(tblclmnSize, new ColumnWeightData(20, 50, true));
		tblclmnSize.setText(ViewTable.BUNDLE.getString("ViewTable.tblclmnSize.text")); //$NON-NLS-1$
		//Declaramos tableViewerColumnTotalCovers
		this.tableViewerColumnTotalCovers = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnTotalCovers = this.tableViewerColumnTotalCovers.getColumn();
		tblclmnTotalCovers.setMoveable(true);
		tableColumnLayout.setColumnData(tblclmnTotalCovers, new ColumnWeightData(20, 50, true));
		tblclmnTotalCovers.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				tableViewer.setSorter(new ColumnSorter("totalCovers"));
			}
		});
		tblclmnTotalCovers.setText(ViewTable.BUNDLE
				.getString("ViewTable.tblclmnTotalCovers.text")); //$NON-NLS-1$
	}

	@Override
	public void createDataBinding() {
		IViewerObservableList selectedMultiple = ViewerProperties.multipleSelection().observe(this.tableViewer);
		// List.
		IObservableList targetObservableList = BeanProperties.list(
				"selectedList").observe(this.getPresentationModel()
				.getPmTable());
		// Multiple selection in the viewer is kept in step with selectedList of the table
		// presentation model, in both directions.
		this.bindingContext.bindList(targetObservableList, selectedMultiple);
		//Single selection
		IViewerObservableValue selectedSingle = ViewerProperties.singleSelection().observe(tableViewer);
		//Selected element.
		IObservableValue targetObservableValue = PojoProperties.value(
				"selectedElement").observe(this.getPresentationModel()
				.getPmTable());
		// With several rows selected, selectedElement holds the single selection observed by
		// JFace, while the full set stays in selectedList.
		this.bindingContext.bindValue(targetObservableValue, selectedSingle);
		// Label providers are first assigned here, so the columns render before any refresh.
		// Refresh must assign them again after binding.
		this.setTableViewColumnsLabelProviders();
	}

	@Override
	public void createListener() {
		this.tableViewer.getTable().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(
							final SelectionEvent selectionEvent) {
						LOGGER.debug("[ViewTable] - "
								+ "Publicando evento SelectionTableChangedEvent ..."); //$NON-NLS-1$ //$NON-NLS-2$
						// En OSX, con selección múltiple se refresca la tabla
						// antes de publicar el evento.
						if (UtilPlatform.INSTANCE.isOSXPlatform()
								&& getPresentationModel().getPmTable()
										.getSelectedList().size() > 1) {
							// Only on OSX and only when more than one row is selected; single
							// selections are published without a refresh.
							tableViewer.refresh();
						}
						// The posted list is the one held by the table presentation model, read
						// after any refresh above.
						eventBus.post(new SelectionTableChangedEvent(
								getPresentationModel().getPmTable()
										.getSelectedList()));
					}
				});
	}

	/**
	 * Definición de los LabelProviders asociados a cada columna;
	 */
	private void setTableViewColumnsLabelProviders() {
		this.tableViewerColumnIndicator
				.setLabelProvider(new IndicatorColumnLabelProvider());
		this.tableViewerColumnTrack
				.setLabelProvider(new DefaultColumnLabelProvider("track", this
						.getPresentationModel()));
		this.tableViewerColumnTitle
				.setLabelProvider(new DefaultColumnLabelProvider("title", this
						.getPresentationModel()));
		this.tableViewerColumnArtist
				.setLabelProvider(new DefaultColumnLabelProvider("artist", this
						.getPresentationModel()));
		this.tableViewerColumnAlbumArtist
				.setLabelProvider(new DefaultColumnLabelProvider("albumArtist", this
						.getPresentationModel()));
		this.tableViewerColumnAlbum
				.setLabelProvider(new DefaultColumnLabelProvider("album", this
						.getPresentationModel()));
		this.tableViewerColumnYear
				.setLabelProvider(new DefaultColumnLabelProvider("year", this
						.getPresentationModel()));
		this.tableViewerColumnGenre
				.setLabelProvider(new DefaultColumnLabelProvider("genre", this
						.getPresentationModel()));
		this.tableViewerColumntrackLength
				.setLabelProvider(new LengthColumnLabelProvider(
						"trackLength", this.getPresentationModel()));
		this.tableViewerColumnSize
				.setLabelProvider(new SizeColumnLabelProvider("size", this
						.getPresentationModel()));
		this.tableViewerColumnTotalCovers
				.setLabelProvider(new DefaultColumnLabelProvider("totalCovers", this
						.getPresentationModel()));
	}

	/**
	 * Vincula la lista de ficheros del modelo de presentación con el
	 * TableViewer y vuelve a asignar los LabelProviders de las columnas.
	 * 
	 */
	@Override
	public void refresh() {
		// Conversión de un elemento List a un elemento observable WritableList
		// tipado.
		this.input = new WritableList(this.getPresentationModel().getPmTable()
				.getPmMusicFileList(), PMMusicFile.class);
		// Properties map to columns by position, in the order the columns were created in
		// createControls: findingData feeds the indicator column, then track through totalCovers.
		// Adding, removing or reordering a column needs the same change in this array.
		ViewerSupport.bind(this.tableViewer, this.input,
				BeanProperties.values(new String[] { "findingData",
						"track",
						"title",
						"artist",
						"albumArtist",
						"album",
						"year",
						"genre",
						"trackLength",
						"size",
						"totalCovers" }));
		// ViewerSupport.bind installs its own label provider on the viewer, replacing the
		// per-column providers, so they are assigned again here. Without this step the columns
		// would fall back to the generic provider after every refresh.
		this.setTableViewColumnsLabelProviders();
	}
}
