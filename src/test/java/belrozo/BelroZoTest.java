/*
 * Runs the program end to end: each test starts it, finds its windows through Window.getWindows,
 * reaches private components by reflection and acts on them on the Swing event thread. It then
 * checks both the widgets and the patientreport rows. @Before inserts one patient and @After
 * resets db.url, disposes every window and deletes that patient's data, so the tests do not affect
 * each other. Modal message dialogs go through dialog(), which clicks without blocking so the
 * dialog can be read and closed.
 */
package belrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DbConnection.ConnectionDB;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the windows on a display, against the dentaldb database that test.sh loads. */
public class BelroZoTest {

    /**
     * Serves as the patient's id and also as the report id that reports() expects a save to store.
     */
    private static final String ID = "test-patient";

    @Before
    public void addPatient() throws Exception {
        sql("INSERT INTO patient (idpatient, name) VALUES (?, 'Test Patient')", ID);
    }

    @After
    public void removeWhatWasAdded() throws Exception {
        // Cleared first so that the deletes below, and later tests, reach the default database
        // again after searchReportsAFailingQuery points db.url elsewhere.
        System.clearProperty("db.url");
        // Disposes every window, including hidden diagnosis windows and dialogs, so that shown()
        // in the next test cannot return a leftover window.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        // The trailing % also removes any report whose id only begins with ID.
        sql("DELETE FROM patientreport WHERE idpatientreport LIKE ?", ID + "%");
        sql("DELETE FROM patient WHERE idpatient=?", ID);
    }

    @Test
    public void startWindowOpensDiagnosisWindowWhoseCloseOnlyHidesIt() throws Exception {
        addPatientDiagnosis diagnosis = open();
        click(diagnosis, "closeBT");
        // The start window still shows afterwards, so this close does not end the program.
        assertFalse(diagnosis.isVisible());
        assertTrue(shown(dentalJframe.class).isShowing());
    }

    @Test
    public void diagnosisWindowOpensOnItsOwn() throws Exception {
        // Starts the diagnosis window directly, without BelroZo or the start window.
        addPatientDiagnosis.main(new String[0]);
        assertTrue(shown(addPatientDiagnosis.class).isShowing());
    }

    @Test
    public void searchShowsAKnownPatientAndFlagsAnUnknownOne() throws Exception {
        addPatientDiagnosis diagnosis = open();
        JTable table = field(diagnosis, "tableTB", JTable.class);
        search(diagnosis, ID);
        assertEquals(1, table.getRowCount());
        assertEquals(ID, table.getValueAt(0, 0));
        assertFalse(isVisible(diagnosis, "patientDoesNotExistLB"));

        // An unknown id empties the table, shows the not-found label and clears the id field.
        search(diagnosis, "no-such-patient");
        assertEquals(0, table.getRowCount());
        assertTrue(isVisible(diagnosis, "patientDoesNotExistLB"));
        assertEquals("", text(diagnosis, "patientIdTF"));
    }

    @Test
    public void searchReportsAFailingQuery() throws Exception {
        addPatientDiagnosis diagnosis = open();
        // Set only after open(), so the windows start normally; getConn reads the property again,
        // so this search cannot connect and shows its error dialog.
        System.setProperty("db.url", "jdbc:mariadb://localhost:3306/no_such_database");
        enterID(diagnosis, ID);
        assertEquals("Please check your input.", dialog(diagnosis, "searchBT"));
    }

    @Test
    public void wardTypeShowsOnlyWhileWardIsTicked() throws Exception {
        addPatientDiagnosis diagnosis = open();
        // Each doClick toggles the checkbox: the first shows both the ward label and the combo
        // box, and the second hides both.
        click(diagnosis, "wardRequiredCHB");
        assertTrue(isVisible(diagnosis, "typeofWardLB") && isVisible(diagnosis, "typeOfWardCB"));
        click(diagnosis, "wardRequiredCHB");
        assertFalse(isVisible(diagnosis, "typeofWardLB") || isVisible(diagnosis, "typeOfWardCB"));
    }

    @Test
    public void saveStoresOneReportForEachSearch() throws Exception {
        addPatientDiagnosis diagnosis = open();
        search(diagnosis, ID);
        type(diagnosis, "pain", "caries", "ibuprofen");
        click(diagnosis, "wardRequiredCHB");
        onEdt(() -> field(diagnosis, "typeOfWardCB", JComboBox.class).setSelectedItem("Single"));
        assertEquals("Report saved.", dialog(diagnosis, "saveBT"));
        for (String name : new String[] {"patientIdTF", "symptomsTF", "diagTF", "prescriptionTF"}) {
            assertEquals("", text(diagnosis, name));
        }
        // The save cleared the id field, so saving again without a new search is refused.
        assertEquals("Check your input.", dialog(diagnosis, "saveBT"));

        search(diagnosis, ID);
        type(diagnosis, "cough", "cold", "rest");
        // The expected NO row shows that this click unticks the box, so the earlier save left it
        // ticked; the ward type is then stored as an empty string.
        click(diagnosis, "wardRequiredCHB");
        assertEquals("Report saved.", dialog(diagnosis, "saveBT"));
        // ORDER BY wardReq puts the NO row before the YES row.
        assertEquals(List.of(ID + "|cough|cold|rest|NO|", ID + "|pain|caries|ibuprofen|YES|Single"), reports());
    }

    @Test
    public void saveStoresNothingAfterAMissedSearchAnEditedIdOrAFailedInsert() throws Exception {
        addPatientDiagnosis diagnosis = open();
        search(diagnosis, ID);
        // A failed search after a successful one discards the earlier id.
        search(diagnosis, "no-such-patient");
        assertEquals("Check your input.", dialog(diagnosis, "saveBT"));

        search(diagnosis, ID);
        // An id edited after the search is caught when saving.
        enterID(diagnosis, ID + "-edited");
        assertEquals("Check your input.", dialog(diagnosis, "saveBT"));

        search(diagnosis, ID);
        type(diagnosis, "x".repeat(300), "caries", "ibuprofen");
        assertEquals("Please check your input.", dialog(diagnosis, "saveBT"));
        // None of the three refused or failed saves left a row behind.
        assertEquals(List.of(), reports());
    }

    /** Starts the program and opens the diagnosis window with the start window's button. */
    private static addPatientDiagnosis open() throws Exception {
        BelroZo.main(new String[0]);
        click(shown(dentalJframe.class), "addPatientDiagnosisBT");
        return shown(addPatientDiagnosis.class);
    }

    /**
     * Polls every 100 ms, up to 100 times (about ten seconds), because windows are shown later on
     * the event thread; the first showing match in getWindows order wins.
     */
    private static <T extends Window> T shown(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Clicks a button that opens a modal message dialog without waiting on it, closes the dialog,
     * waits for the click to finish and returns the dialog's message.
     */
    private static String dialog(Object window, String button) throws Exception {
        // invokeAndWait would block here, because doClick returns only after the modal dialog
        // closes. The FutureTask instead runs the click later on the event thread while this
        // thread waits for the dialog.
        FutureTask<Void> click = new FutureTask<>(() -> field(window, button, AbstractButton.class).doClick(), null);
        SwingUtilities.invokeLater(click);
        JDialog dialog = shown(JDialog.class);
        // Assumes the JOptionPane is the first component of the dialog's content pane.
        String message = String.valueOf(((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
        SwingUtilities.invokeLater(dialog::dispose);
        // Disposing the dialog lets doClick return; get rethrows any exception from the click and
        // fails after ten seconds.
        click.get(10, TimeUnit.SECONDS);
        return message;
    }

    private static void search(addPatientDiagnosis diagnosis, String patientID) {
        enterID(diagnosis, patientID);
        click(diagnosis, "searchBT");
    }

    private static void enterID(addPatientDiagnosis diagnosis, String patientID) {
        onEdt(() -> field(diagnosis, "patientIdTF", JTextField.class).setText(patientID));
    }

    private static void type(addPatientDiagnosis diagnosis, String symptoms, String diag, String prescription) {
        onEdt(() -> {
            field(diagnosis, "symptomsTF", JTextField.class).setText(symptoms);
            field(diagnosis, "diagTF", JTextField.class).setText(diag);
            field(diagnosis, "prescriptionTF", JTextField.class).setText(prescription);
        });
    }

    private static void click(Object window, String button) {
        onEdt(() -> field(window, button, AbstractButton.class).doClick());
    }

    private static boolean isVisible(Object window, String name) {
        return field(window, name, Component.class).isVisible();
    }

    private static String text(Object window, String name) {
        return field(window, name, JTextField.class).getText();
    }

    private static <T> T field(Object window, String name, Class<T> type) {
        try {
            // getDeclaredField looks only in the window's own class, not its superclasses. A
            // missing name fails with AssertionError and a wrong type with ClassCastException.
            Field field = window.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return type.cast(field.get(window));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void onEdt(Runnable action) {
        try {
            // Blocks until the action has run on the event thread; an exception thrown inside
            // arrives wrapped and becomes a test failure.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void sql(String statement, String value) throws Exception {
        try (Connection connection = ConnectionDB.getConn();
                PreparedStatement st = connection.prepareStatement(statement)) {
            st.setString(1, value);
            st.executeUpdate();
        }
    }

    private static List<String> reports() throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = ConnectionDB.getConn();
                PreparedStatement st = connection.prepareStatement(
                        "SELECT * FROM patientreport WHERE idpatientreport=? ORDER BY wardReq")) {
            st.setString(1, ID);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                // Joins the six columns with |; a null column would appear as the text null, so an
                // empty field shows as nothing between the bars.
                rows.add(String.join("|", rs.getString(1), rs.getString(2), rs.getString(3),
                        rs.getString(4), rs.getString(5), rs.getString(6)));
            }
        }
        return rows;
    }
}
