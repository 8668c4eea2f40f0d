/*
 * A Swing form for recording a diagnosis report against a patient who already exists. The user
 * types a patient ID and presses Search, which looks the ID up in the patient table, shows the
 * matching row in the grid and records the ID in flag and searchedID. Save then inserts symptoms,
 * diagnosis, prescription and the ward choice into patientreport. It does so only while the ID
 * field still holds the searched ID, and afterwards clears the form and the flag. Search and Save
 * each open their own connection from ConnectionDB and close it when done.
 */
package belrozo;

import DbConnection.ConnectionDB;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import net.proteanit.sql.DbUtils;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class addPatientDiagnosis extends JFrame {
    
    /**
     * Set to 1 only after a search finds the typed patient ID, and back to 0 after a failed search
     * or a successful save. Save refuses to insert unless it is 1 and the ID field still holds
     * searchedID.
     */
    private int flag=0;
    /** The patient ID that the last successful search found. */
    private String searchedID;
    
    /**
     * Builds the widgets, then fixes the size and position over what pack() chose. It starts with
     * the error label and the ward-type controls hidden until a failed search or the ward checkbox
     * shows them.
     */
    public addPatientDiagnosis() {
        initComponents();
        // The fixed 700x500 size matches the 700-pixel width given to the background label.
        this.setSize(700, 500);
        this.setLocation(280, 150);
          patientDoesNotExistLB.setVisible(false);
        typeofWardLB.setVisible(false);
        typeOfWardCB.setVisible(false);
        
    }
    
  
    
    
    /**
     * Creates and places every widget with absolute pixel coordinates and wires each button and
     * the checkbox to its handler method.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        searchBT = new JButton();
        patientIdTF = new JTextField();
        jScrollPane1 = new JScrollPane();
        tableTB = new JTable();
        patientDoesNotExistLB = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        diagTF = new JTextField();
        prescriptionTF = new JTextField();
        symptomsTF = new JTextField();
        jLabel6 = new JLabel();
        typeofWardLB = new JLabel();
        typeOfWardCB = new JComboBox<>();
        wardRequiredCHB = new JCheckBox();
        saveBT = new JButton();
        closeBT = new JButton();
        backgroundLB = new JLabel();

        // Closing the window with its title-bar button ends the whole JVM, whereas the Close
        // button only hides the window.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font("sansserif", 1, 14)); // NOI18N
        jLabel1.setText("Patient ID");
        getContentPane().add(jLabel1, new AbsoluteConstraints(6, 20, -1, -1));

        searchBT.setFont(new Font("sansserif", 1, 14)); // NOI18N
        searchBT.setIcon(new ImageIcon(getClass().getResource("/belrozo/images/search.png"))); // NOI18N
        searchBT.setText("Search");
        searchBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchBTActionPerformed(evt);
            }
        });
        getContentPane().add(searchBT, new AbsoluteConstraints(297, 12, -1, -1));

        patientIdTF.setFont(new Font("sansserif", 1, 14)); // NOI18N
        getContentPane().add(patientIdTF, new AbsoluteConstraints(96, 14, 183, -1));

        // A one-row, four-column placeholder grid that is shown until the first search replaces
        // the whole model with the query result.
        tableTB.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                
                
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ) {
            // Every placeholder column is read-only, one flag per column. The override indexes
            // this array, so it only covers these four columns.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tableTB.setColumnSelectionAllowed(true);
        tableTB.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tableTB);
        // Column selection is allowed, but only one column at a time.
        tableTB.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The column model was just created from the four-column placeholder, so this guard holds
        // and columns 0 to 3 exist.
        if (tableTB.getColumnModel().getColumnCount() > 0) {
            tableTB.getColumnModel().getColumn(0).setResizable(false);
            tableTB.getColumnModel().getColumn(1).setResizable(false);
            tableTB.getColumnModel().getColumn(2).setResizable(false);
            tableTB.getColumnModel().getColumn(3).setResizable(false);
        }

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(6, 92, 688, 53));

        patientDoesNotExistLB.setBackground(new Color(255, 255, 255));
        patientDoesNotExistLB.setFont(new Font("sansserif", 1, 14)); // NOI18N
        patientDoesNotExistLB.setForeground(new Color(255, 51, 51));
        patientDoesNotExistLB.setText("Patient ID does not exist.");
        getContentPane().add(patientDoesNotExistLB, new AbsoluteConstraints(96, 50, -1, -1));

        jLabel3.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        jLabel3.setForeground(new Color(0, 0, 0));
        jLabel3.setText("Symptoms");
        getContentPane().add(jLabel3, new AbsoluteConstraints(6, 195, -1, -1));

        jLabel4.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        jLabel4.setForeground(new Color(0, 0, 0));
        jLabel4.setText("Diagnosis");
        getContentPane().add(jLabel4, new AbsoluteConstraints(6, 243, -1, -1));

        jLabel5.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        jLabel5.setForeground(new Color(0, 0, 0));
        jLabel5.setText("Prescription");
        getContentPane().add(jLabel5, new AbsoluteConstraints(6, 294, -1, -1));

        diagTF.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        getContentPane().add(diagTF, new AbsoluteConstraints(111, 237, 178, -1));

        prescriptionTF.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        getContentPane().add(prescriptionTF, new AbsoluteConstraints(112, 288, 177, -1));

        symptomsTF.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        getContentPane().add(symptomsTF, new AbsoluteConstraints(111, 189, 178, -1));

        jLabel6.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        jLabel6.setForeground(new Color(0, 0, 0));
        jLabel6.setText("Ward required?");
        getContentPane().add(jLabel6, new AbsoluteConstraints(371, 195, -1, -1));

        typeofWardLB.setFont(new Font(".AppleSystemUIFont", 1, 14)); // NOI18N
        typeofWardLB.setForeground(new Color(0, 0, 0));
        typeofWardLB.setText("Type of Ward ?");
        getContentPane().add(typeofWardLB, new AbsoluteConstraints(371, 243, -1, -1));

        typeOfWardCB.setFont(new Font("sansserif", 1, 14)); // NOI18N
        typeOfWardCB.setForeground(new Color(0, 0, 0));
        // These three strings are the only ward types offered, and the selected one is stored
        // as-is in typeWard.
        typeOfWardCB.setModel(new DefaultComboBoxModel<>(new String[] { "General", "Single", "Duo" }));
        getContentPane().add(typeOfWardCB, new AbsoluteConstraints(518, 238, -1, -1));

        wardRequiredCHB.setFont(new Font("sansserif", 1, 14)); // NOI18N
        wardRequiredCHB.setForeground(new Color(0, 0, 0));
        wardRequiredCHB.setText("Yes");
        wardRequiredCHB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                wardRequiredCHBActionPerformed(evt);
            }
        });
        getContentPane().add(wardRequiredCHB, new AbsoluteConstraints(518, 194, 87, -1));

        saveBT.setFont(new Font("sansserif", 1, 14)); // NOI18N
        saveBT.setIcon(new ImageIcon(getClass().getResource("/belrozo/images/save-icon--1.png"))); // NOI18N
        saveBT.setText("Save");
        saveBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveBTActionPerformed(evt);
            }
        });
        getContentPane().add(saveBT, new AbsoluteConstraints(260, 410, -1, -1));

        closeBT.setFont(new Font("sansserif", 1, 14)); // NOI18N
        closeBT.setIcon(new ImageIcon(getClass().getResource("/belrozo/images/Close.png"))); // NOI18N
        closeBT.setText("Close");
        closeBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBTActionPerformed(evt);
            }
        });
        getContentPane().add(closeBT, new AbsoluteConstraints(370, 410, -1, -1));

        // The background is added last, so it has the highest component index. Swing paints it
        // beneath every earlier widget.
        backgroundLB.setIcon(new ImageIcon(getClass().getResource("/belrozo/images/add new patient background.jpg"))); // NOI18N
        getContentPane().add(backgroundLB, new AbsoluteConstraints(0, 0, 700, -1));

        // pack() computes a preferred size, which the constructor then overrides with setSize.
        pack();
    }

    /**
     * Shows the ward-type label and combo only while the checkbox is ticked. Save reads the same
     * isSelected() state to decide whether the chosen ward type is stored at all.
     */
    private void wardRequiredCHBActionPerformed(ActionEvent evt) {
        if(wardRequiredCHB.isSelected()){
             typeofWardLB.setVisible(true);
             typeOfWardCB.setVisible(true);
        }
        else{
              typeofWardLB.setVisible(false);
             typeOfWardCB.setVisible(false);
        }

    }

    private void searchBTActionPerformed(ActionEvent evt) {
        // The ID is read once, so the same text is both bound to the query and remembered as
        // searchedID.
        final String patientID = patientIdTF.getText();
        
        // The connection is opened per click and closed by try-with-resources, even when the query
        // throws.
        try (Connection dbConnection = ConnectionDB.getConn();){
            //create a statement
            String query="SELECT * FROM patient WHERE idpatient=?";
            // A scrollable result set lets rs.first() rewind to the first row after the table
            // model has already read through the rows.
            PreparedStatement st = dbConnection.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            st.setString(1, patientID);
            
            //execute a statement
            ResultSet rs =st.executeQuery();
            
            //display the result set in the Jtable
            tableTB.setModel(DbUtils.resultSetToTableModel(rs));
            //Check if patient exists or not
            if( rs.first() == false ) {
            // The lookup found no row. The error label is shown, the field is cleared and save is
            // locked again. searchedID keeps its old value, but flag 0 alone blocks saving.
            patientDoesNotExistLB.setVisible(true);
            patientIdTF.setText("");
            flag=0;
            }
            else{
                // The lookup found a row. For example, searching "12" sets flag to 1 and
                // searchedID to "12". If the field is later edited to "13", Save shows the error
                // dialog instead of inserting.
                patientDoesNotExistLB.setVisible(false);
                flag=1; //set flag to 1
                searchedID=patientID;
            }
        }catch(Exception e){
            // Any failure, whether a connection, SQL or result-set error, is printed and reported
            // with a generic dialog. flag is left as it was before the click.
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "Please check your input.");
        }
    }

    /**
     * Inserts one patientreport row for the searched patient. The report key column receives the
     * patient ID itself.
     */
    private void saveBTActionPerformed(ActionEvent evt) {
        
        // Only reached after a successful search for the patient ID that the field still holds.
        if(flag==1 && patientIdTF.getText().equals(searchedID)){
        //variables
        final String patientID = patientIdTF.getText();
        final String symptoms=symptomsTF.getText();
        final String diagnosis=diagTF.getText();
        final String drugs=prescriptionTF.getText();
        final String wardReq;
        final String typeWard;
        
        // A ticked checkbox stores "YES" plus the combo's current item. Otherwise the row gets
        // "NO" and an empty ward type, whatever the combo shows.
        if(wardRequiredCHB.isSelected()){
            wardReq="YES";
            typeWard=(String)typeOfWardCB.getSelectedItem();
        }else{
            wardReq="NO";
            typeWard="";
        }
        
        // Each save opens a fresh connection, closed by try-with-resources whether the insert
        // succeeds or throws.
        try (Connection dbConnection = ConnectionDB.getConn();){
            //create a statement
            PreparedStatement st = dbConnection.prepareStatement("INSERT INTO `dentaldb`.`patientreport` (`idpatientreport`, `symptoms`, `diagnosis`, `prescription`, `wardReq`,`typeWard`) VALUES (?, ?, ?, ?, ?, ?);");
            // The six bind positions follow the column order in the INSERT: ID, symptoms,
            // diagnosis, prescription, ward flag and ward type.
            st.setString(1, patientID);
            st.setString(2, symptoms);
            st.setString(3, diagnosis);
            st.setString(4, drugs);
            st.setString(5, wardReq);
            st.setString(6, typeWard);
            
            //query
            st.executeUpdate();
            // The confirmation appears only after executeUpdate returned without throwing.
            JOptionPane.showMessageDialog(null, "Report saved.", "Select", JOptionPane.INFORMATION_MESSAGE);
            //empty field
            patientIdTF.setText("");
            symptomsTF.setText("");
            diagTF.setText("");
            prescriptionTF.setText("");
            // With flag back at 0, the patient must be searched again before another report can be
            // saved, even for the same ID.
            flag=0; //reset flag to zero
        }catch(Exception e){
            // A failed insert leaves flag at 1 and the fields filled, so the user can correct the
            // input and press Save again without searching.
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "Please check your input.");
        }
        
    }else{
            // Reached when no successful search happened, or when the ID field was edited after
            // the search.
            JOptionPane.showMessageDialog(null, "Check your input.", "Select", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void closeBTActionPerformed(ActionEvent evt) {
        
        // The frame is only hidden, not disposed, so its widgets and search state stay in memory.
        this.setVisible(false);

    }

    /**
     * Standalone entry point that opens this form by itself with the Nimbus look and feel when it
     * is installed.
     */
    public static void main(final String args[]) {
        try {
            // The loop stops at the first look and feel named Nimbus. If none matches, the default
            // look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
                 }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(addPatientDiagnosis.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(addPatientDiagnosis.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(addPatientDiagnosis.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(addPatientDiagnosis.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The frame is created on the Swing event thread, as Swing requires for building
        // components.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new addPatientDiagnosis().setVisible(true);
            }
        });
    }

    
    /**
     * Widget fields assigned in initComponents. Each handler reads or updates them, so
     * initComponents must run before any of them is used.
     */
    private JTextField diagTF;
    private JLabel backgroundLB;
    private JButton searchBT;
    private JButton saveBT;
    private JButton closeBT;
    private JCheckBox wardRequiredCHB;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JLabel patientDoesNotExistLB;
    private JTextField patientIdTF;
    private JTextField prescriptionTF;
    private JTextField symptomsTF;
    private JTable tableTB;
    private JComboBox<String> typeOfWardCB;
    private JLabel typeofWardLB;
    
}
