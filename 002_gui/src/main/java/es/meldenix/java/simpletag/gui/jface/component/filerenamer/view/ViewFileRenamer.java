/*
 * Builds a two-part view for renaming music files: on the left, a pattern text field, a table of
 * valid patterns and an apply button; on the right, a table of original and new file names. Typing
 * in the field sends the pattern to PMFileRenamer.applyPatternToAll, and the apply button calls
 * renameAllFiles and then reports how many files were renamed. The listeners use fields that
 * createControls assigns, so createControls must run before createListener. The file-name table is
 * bound only in refresh, so refresh must be called after the music file list has been loaded into
 * PMFileRenamer.
 */
package es.meldenix.java.simpletag.gui.jface.component.filerenamer.view;

import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PMMusicFile;
import es.meldenix.java.simpletag.gui.jface.component.cross.pm.PresentationModel;
import es.meldenix.java.simpletag.gui.jface.component.filerenamer.pm.PMFileRenamer;
import es.meldenix.java.simpletag.gui.mvc.AbstractView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.EventBusListenerView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.RefreshableView;
import es.meldenix.java.simpletag.gui.mvc.ifaces.WidgetsListenerView;

import java.util.ResourceBundle;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ViewFileRenamer extends AbstractView<PresentationModel> implements WidgetsListenerView, EventBusListenerView, RefreshableView
{
    /** Bundle para la internacionalización de textos de la vista. */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

    /** TableViewer de la tabla donde se muestran todos los patrones. */
    private TableViewer tableViewerPatterns;
    /** Lista de patrones con los que se probará el fichero de entrada. */
    private WritableList inputPatternList = null;

    /** TableViewer de la tabla donde se muestran los nombres originales de los ficheros. */
    private TableViewer tableViewerFileNames;
    /** Lista de nombres de ficheros con los que se probará el patrón seleccionado. */
    private WritableList inputFileNamesList = null;

    /**
     * Holds the rename pattern. Its text is passed to applyPatternToAll on every key release and
     * on every refresh.
     */
    private Text textPattern;

    /**
     * Starts the actual renaming of every file in the list held by PMFileRenamer.
     */
    private Button btnApplyPattern;

    /**
     * Create the composite.
     * @param parent
     */
    public ViewFileRenamer(Composite parent) 
    {
        super(parent, "ViewFileRenamer");
    }

    @Override
    public PresentationModel getPresentationModel() 
    {
        // Every listener and binding method goes through this getter, so a model must already have
        // been supplied through init, as the example does, before any of them runs.
        return (PresentationModel) this.presentationModel;
    }

    @Override
    public void createControls() 
    {
        // Two columns: the patterns group on the left and the file-names group on the right.
        setLayout(new GridLayout(2, false));

        Group groupPatterns = new Group(this, SWT.NONE);
        groupPatterns.setLayout(new GridLayout(1, false));
        // LEFT with no horizontal grab keeps this group at its 226 width hint while it still
        // stretches vertically, so extra width goes to the right group.
        GridData gd_groupPatterns = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
        gd_groupPatterns.heightHint = 171;
        gd_groupPatterns.widthHint = 226;
        groupPatterns.setLayoutData(gd_groupPatterns);

        Label lblTextApplyPattern = new Label(groupPatterns, SWT.NONE);
        lblTextApplyPattern.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        lblTextApplyPattern.setText(BUNDLE.getString("ViewFileRenamer.lblTextApplyPattern.text"));

        textPattern = new Text(groupPatterns, SWT.BORDER);
        // Default pattern, so refresh can produce a preview even if the user never types.
        textPattern.setText("%n2_%a - %t");
        textPattern.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label lblTablePatternList = new Label(groupPatterns, SWT.NONE);
        lblTablePatternList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        lblTablePatternList.setText(BUNDLE.getString("ViewFileRenamer.lblTablePatternList.text"));

        // FULL_SELECTION highlights the whole row, not just the first cell.
        tableViewerPatterns = new TableViewer(groupPatterns, SWT.BORDER | SWT.FULL_SELECTION);
        Table tablePatterns = tableViewerPatterns.getTable();
        tablePatterns.setHeaderVisible(true);
        tablePatterns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // The column order must match the property order in initInputPatternList: this column
        // shows pattern and the next shows description.
        TableViewerColumn tableViewerColumnPatrnName = new TableViewerColumn(tableViewerPatterns, SWT.NONE);
        TableColumn tblclmnPatrnName = tableViewerColumnPatrnName.getColumn();
        tblclmnPatrnName.setWidth(52);
        tblclmnPatrnName.setText(BUNDLE.getString("ViewFileRenamer.tblclmnPatrnName.text"));

        TableViewerColumn tableViewerColumnPatrnDscrptn = new TableViewerColumn(tableViewerPatterns, SWT.NONE);
        TableColumn tblclmnPatrnDscrptn = tableViewerColumnPatrnDscrptn.getColumn();
        tblclmnPatrnDscrptn.setWidth(100);
        tblclmnPatrnDscrptn.setText(BUNDLE.getString("ViewFileRenamer.tblclmnPatrnDscrptn.text"));

        btnApplyPattern = new Button(groupPatterns, SWT.FLAT | SWT.CENTER);
        btnApplyPattern.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnApplyPattern.setText(BUNDLE.getString("ViewFileRenamer.btnApplyPattern.text"));

        Group groupFileNames = new Group(this, SWT.NONE);
        groupFileNames.setLayout(new FillLayout(SWT.HORIZONTAL));
        // FILL and grab in both directions let this group take the remaining space of the
        // two-column layout.
        GridData gd_groupFileNames = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_groupFileNames.heightHint = 115;
        gd_groupFileNames.widthHint = 243;
        groupFileNames.setLayoutData(gd_groupFileNames);

        tableViewerFileNames = new TableViewer(groupFileNames, SWT.BORDER | SWT.FULL_SELECTION);
        Table tableFileNames = tableViewerFileNames.getTable();
        tableFileNames.setLinesVisible(true);
        tableFileNames.setHeaderVisible(true);

        // Shows fileName; the following column shows newFileName, as bound in
        // initInputFileNamesList.
        TableViewerColumn tableViewerColumnOriginalFile = new TableViewerColumn(tableViewerFileNames, SWT.NONE);
        TableColumn tblclmnOriginalFile = tableViewerColumnOriginalFile.getColumn();
        tblclmnOriginalFile.setWidth(100);
        tblclmnOriginalFile.setText(BUNDLE.getString("ViewFileRenamer.tblclmnOriginalFile.text"));

        TableViewerColumn tableViewerColumnRenamedFile = new TableViewerColumn(tableViewerFileNames, SWT.NONE);
        TableColumn tblclmnRenamedFile = tableViewerColumnRenamedFile.getColumn();
        tblclmnRenamedFile.setWidth(100);
        tblclmnRenamedFile.setText(BUNDLE.getString("ViewFileRenamer.tblclmnRenamedFile.text"));
    }

    @Override
    public void createListener() 
    {
        btnApplyPattern.addSelectionListener(new SelectionAdapter() 
        {
            @Override
            public void widgetSelected(SelectionEvent e) 
            {
                // The counts are read only after renameAllFiles returns, so they describe the run
                // that has just finished.
                getPresentationModel().getPmFileRenamer().renameAllFiles();
                // The total is the size of the whole list, so with 5 files of which 3 succeeded
                // the dialog reads "3 de 5".
                int totalFiles = getPresentationModel().getPmFileRenamer().getMusicFileList().size();
                int totalRenamedFiles = getPresentationModel().getPmFileRenamer().getNumRenamedFiles();
                // composite comes from AbstractView, and the dialog blocks until the user closes
                // it.
                MessageDialog.openInformation(composite.getShell(), 
                        "Renombrado de ficheros", 
                        String.format("Se han renombrado correctamente %s de %s ficheros.", totalRenamedFiles, totalFiles));
            }
        });

        textPattern.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyReleased(KeyEvent e) 
            {
                // keyReleased fires after the Text has applied the key, so the preview uses the
                // pattern as it reads.
                getPresentationModel().getPmFileRenamer().applyPatternToAll(textPattern.getText());
            }
        });
    }

    @Override
    public void createDataBinding() 
    {
        // Only the pattern table is bound here, because its rows do not depend on loaded files;
        // the file-name table waits for refresh.
        initInputPatternList();
    }

    @Override
    public void refresh() 
    {
        // The pattern is applied before the table is rebound, so the newFileName column reflects
        // the current text of the field.
        getPresentationModel().getPmFileRenamer().applyPatternToAll(textPattern.getText());
        initInputFileNamesList();
    }

    /**
     * Inicializa el WritableList con la lista de nombres de los ficheros a renombrar.
     */
    private void initInputFileNamesList()
    {
        // Each refresh builds a new WritableList from the current music file list and binds the
        // table to it again, so a list that has been replaced in PMFileRenamer is picked up.
        this.inputFileNamesList = new WritableList(getPresentationModel().getPmFileRenamer().getMusicFileList(),PMMusicFile.class);
        // BeanProperties reads these names as bean properties, so PMMusicFile must expose getters
        // for fileName and newFileName.
        ViewerSupport.bind(tableViewerFileNames, inputFileNamesList, BeanProperties.values(
                new String[] {"fileName", "newFileName"}));
    }

    /**
     * Inicializa el WritableList con la lista de patrones.
     */
    private void initInputPatternList()
    {
        // The valid patterns are PatternInfo beans whose pattern and description properties fill
        // the two columns.
        this.inputPatternList = new WritableList(getPresentationModel().getPmFileRenamer().getValidPatternsList(), PMFileRenamer.PatternInfo.class);
        ViewerSupport.bind(tableViewerPatterns, inputPatternList, BeanProperties.values(
                new String[] {"pattern", "description"}));
    }
}
