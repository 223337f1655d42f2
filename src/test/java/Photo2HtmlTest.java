/*
 * Drives a Photo2Html window as a user would, clicking its menu items and buttons and checking the
 * lists, the project fields and the files written. Each test makes six small images and one text
 * file in a fresh temporary folder, and each runs on the event thread under a 30 second limit. A
 * click that opens a modal dialog returns only once the dialog closes, so a test first calls
 * answer, choose or chooseFile, whose watcher thread finds the dialog when it shows and acts on it
 * through the event queue. A watcher registered early for a second dialog of the same type could
 * catch the first, which is why some answers register the next watcher from inside their own
 * action.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.junit.runners.model.Statement;

/**
 * The jobs of Photo2Html, through its menus and buttons as main builds them. A dialog that a job
 * opens is answered by answer(), as a user would answer it.
 */
public class Photo2HtmlTest {

    /**
     * A new folder for each test, deleted afterwards, so files written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // each test runs on the event thread, where a user's clicks arrive: a modal dialog is then
    // answered from inside its own event loop, never while it is still being shown
    @Rule
    public RuleChain onEventThread = RuleChain.outerRule(Timeout.seconds(30)).around((base, description) -> new Statement() {
        // Runs the test body inside invokeAndWait; a throwable is kept and rethrown after the
        // call, so an assertion failure reaches JUnit as itself rather than wrapped in the
        // InvocationTargetException that invokeAndWait would throw.
        public void evaluate() throws Throwable {
            final Throwable[] thrown = new Throwable[1];
            // Timeout is the outer rule, so a test still waiting after 30 seconds, for instance on
            // a dialog no watcher answered, fails instead of hanging.
            SwingUtilities.invokeAndWait(() -> {
                // a dialog that an earlier, failed test left open is closed first
                for (Window w : Window.getWindows()) w.dispose();
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            if (thrown[0] != null) throw thrown[0];
        }
    });

    /**
     * Upper and lower case and both spellings of the JPEG and TIFF extensions, which the directory
     * listing must all accept.
     */
    static final String[] NAMES = {"a.png", "b.JPG", "c.gif", "d.tif", "e.png", "f.jpeg"};

    Photo2Html p;
    File dir;

    @Before
    public void setUp() throws Exception {
        // These are static fields, so each test starts in English whatever language an earlier
        // test switched to.
        Photo2Html.language = "en";
        Photo2Html.country = "US";
        p = new Photo2Html();
        p.reload();
        dir = tmp.newFolder("Tom & Jerry");
        for (int i = 0; i < NAMES.length; i++) {
            BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            // One red pixel at (i, i), so no two of the six images have the same pixels.
            image.setRGB(i, i, 0xff0000);
            String ext = NAMES[i].substring(NAMES[i].indexOf('.') + 1).toLowerCase();
            // ImageIO is given its own format names: b.JPG and f.jpeg are written as jpg and d.tif
            // as tiff, while the file names keep their spelling.
            ImageIO.write(image, ext.equals("jpeg") ? "jpg" : ext.equals("tif") ? "tiff" : ext, new File(dir, NAMES[i]));
        }
        // A non-image file in the same folder, which the listing must leave out, so the counts
        // below stay at six.
        Files.write(new File(dir, "notes.txt").toPath(), "no image".getBytes());
    }

    // does act, on the event thread, with the first component of type in the next window that shows
    static <T extends Component> void answer(final Class<T> type, final Consumer<T> act) {
        // Polls on its own thread, because the event thread running the test is busy inside the
        // click that opens the dialog: 500 rounds of 20 ms, about ten seconds, after which it
        // gives up quietly and leaves the dialog open.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 500; i++) {
                for (Window w : Window.getWindows()) {
                    // Only showing windows count, so a disposed dialog of the same type that
                    // Window.getWindows still returns is not found again.
                    final Component c = w.isShowing() ? find(w, type) : null;
                    if (c != null) {
                        // The action runs on the event thread, inside the modal dialog's own event
                        // loop, where Swing components may be touched.
                        SwingUtilities.invokeLater(() -> act.accept(type.cast(c)));
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread that never finds its dialog does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    static Component find(Component c, Class type) {
        // Depth first with the component itself checked first, so a dialog class such as
        // ProjectPrefDialog is matched by its window and a JOptionPane by the pane inside its
        // dialog.
        if (type.isInstance(c)) return c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // answers the next question dialog with option
    static void choose(final int option, final String[] message) {
        answer(JOptionPane.class, o -> {
            // The message is kept as a string so the caller can compare it with the bundle's text.
            message[0] = String.valueOf(o.getMessage());
            // Setting the value closes the pane's dialog, and the show call returns with option as
            // the answer where it asks for one.
            o.setValue(Integer.valueOf(option));
        });
    }

    // approves the next file chooser with file
    static void chooseFile(final File file) {
        answer(JFileChooser.class, fc -> {
            // approveSelection closes the chooser as its approve button would, so showDialog
            // returns APPROVE_OPTION with this file.
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    // File > New with a title, the test's folder and flags
    void newProject(final String title, final boolean createIndex) {
        // Registered before the click below, which does not return until the dialog it opens is
        // answered.
        answer(ProjectPrefDialog.class, d -> {
            d.titleField.setText(title);
            d.homeURLField.setText("http://localhost/");
            d.workDirField.setText(dir.getPath());
            d.createIndexBox.setSelected(createIndex);
            d.showStandardCompliantBox.setSelected(true);
            d.endorseGimpBox.setSelected(true);
            // Endorse P2H and Mozilla stay as a new Project has them, false, which
            // saveCloseAndOpenProject reads back.
            d.okButton.doClick();
        });
        p.menuItemNew.doClick();
    }

    String names(javax.swing.DefaultListModel model) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < model.size(); i++) {
            Object o = model.get(i);
            // The left list holds Files and the right list Pictures, so both are named by file
            // name, separated by single spaces.
            sb.append(o instanceof Pictures ? ((Pictures) o).getFile().getName() : ((File) o).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void startAndLanguageSwitch() {
        assertEquals(4, p.mb.getMenuCount());
        assertEquals("File", p.menuFile.getText());
        // Switching to German relabels the menus and buttons already built.
        p.menuItemDE.doClick();
        assertEquals("Datei", p.menuFile.getText());
        assertEquals("Öffnen", p.openSubMenu.getText());
        assertEquals("Beenden", p.jButtonQuit.getText());
        assertEquals("Bilder des Projekts", p.jLabelWin2.getText());
        // English is loaded whatever the machine's default locale is
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            p.menuItemEN.doClick();
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("File", p.menuFile.getText());
        assertEquals("Edit Project Preferences", p.menuItemEditProjectPrefs.getText());
        // both languages have every text
        assertEquals(ResourceBundle.getBundle("StringBundle", new Locale("en", "US")).keySet(),
                ResourceBundle.getBundle("StringBundle", new Locale("de", "DE")).keySet());
    }

    @Test
    public void aboutShowsTheAboutText() {
        String[] message = new String[1];
        // Registered before the click because the About box is modal and the click returns only
        // after it is answered.
        choose(JOptionPane.OK_OPTION, message);
        p.menuItemAbout.doClick();
        assertEquals(Photo2Html.strings.getString("aboutText"), message[0]);
    }

    @Test
    public void newProjectRefusesAnEmptyWorkDirectory() {
        final String[] message = new String[1];
        final boolean[] stillOpen = new boolean[1];
        // The warning's watcher is registered inside this action, just before the first OK, so it
        // can only match the pane that this OK opens.
        answer(ProjectPrefDialog.class, d -> {
            choose(JOptionPane.OK_OPTION, message);
            // A new Project has no work directory, so this OK meets an empty field and shows the
            // warning, while the dialog stays open behind it.
            d.okButton.doClick();
            stillOpen[0] = d.isShowing();
            d.titleField.setText("Holiday");
            d.workDirField.setText(dir.getPath());
            d.okButton.doClick();
        });
        p.menuItemNew.doClick();
        assertEquals(Photo2Html.strings.getString("workDirMessage"), message[0]);
        assertTrue(stillOpen[0]);
        assertTrue(Photo2Html.currProjectExists);
        assertEquals("Holiday", Photo2Html.currentProject.getProjectTitle());
        assertEquals(dir, Photo2Html.currentProject.getWorkDir());
        // Six, because notes.txt is left out of the folder's listing.
        assertEquals(6, p.listModel.size());

        // Cancel leaves the project as it is
        answer(ProjectPrefDialog.class, d -> d.cancelButton.doClick());
        p.menuItemNew.doClick();
        assertEquals("Holiday", Photo2Html.currentProject.getProjectTitle());
    }

    @Test
    public void openDirectorySelectAllAndMoveBothWays() throws Exception {
        final Object[] chooser = new Object[3];
        answer(JFileChooser.class, fc -> {
            // Index 1, because a JFileChooser lists its accept-all filter first.
            chooser[0] = fc.getChoosableFileFilters()[1];
            chooser[1] = fc.getAccessory();
            chooser[2] = fc.getFileView();
            fc.setSelectedFile(new File(dir, "b.JPG"));
            fc.approveSelection();
        });
        p.menuItemDirectory.doClick();
        ImageFilter filter = (ImageFilter) chooser[0];
        // Upper-case TIFF is accepted because Utils.getExtension lowercases the extension.
        assertTrue(filter.accept(new File(dir, "X.TIFF")));
        assertFalse(filter.accept(new File(dir, "notes.txt")));
        assertTrue(chooser[1] instanceof ImagePreview);
        assertEquals("TIFF Image", ((ImageFileView) chooser[2]).getTypeDescription(new File("d.tif")));

        // an image opens its folder; the six image files are listed, b.JPG too
        assertEquals(6, p.listModel.size());
        assertTrue(p.jLabelWin1.getText().endsWith(dir.getAbsolutePath()));
        p.menuItemSelectAll.doClick();
        assertEquals(6, p.allImagesList.getSelectedIndices().length);

        // -> with no project asks for one; No moves nothing
        choose(JOptionPane.NO_OPTION, new String[1]);
        // The project question is answered No, so nothing moves.
        p.leftToRightButton.doClick();
        assertEquals(0, p.selectedListModel.size());

        newProject("Move", false);
        p.menuItemSelectAll.doClick();
        p.leftToRightButton.doClick();
        String all = names(p.listModel);
        assertEquals(all, names(p.selectedListModel));
        assertEquals(6, Photo2Html.currentProject.pics.size());

        // With six pictures n0 to n5, removing rows 1 and 3 leaves n0 n2 n4 n5 in order, so the
        // project's picture at position 1 is now n2.
        p.selectedImagesList.setSelectedIndices(new int[] {1, 3});
        p.rightToLeftButton.doClick();
        String[] n = all.split(" ");
        String left = n[0] + " " + n[2] + " " + n[4] + " " + n[5];
        assertEquals(left, names(p.selectedListModel));
        assertEquals(4, Photo2Html.currentProject.pics.size());
        assertEquals(n[2], ((Pictures) Photo2Html.currentProject.pics.get(1)).getFile().getName());
    }

    @Test
    public void editProjectAndPictureTitle() throws Exception {
        newProject("Old", false);
        p.menuItemSelectAll.doClick();
        p.leftToRightButton.doClick();

        final File other = tmp.newFolder("other");
        // The new work directory holds one image, z.png, so the left list is reloaded from it
        // while the six chosen pictures stay on the right.
        Files.copy(new File(dir, "a.png").toPath(), new File(other, "z.png").toPath());
        final String[] shown = new String[1];
        answer(ProjectPrefDialog.class, d -> {
            shown[0] = d.titleField.getText() + " " + d.workDirField.getText() + " " + d.endorseGimpBox.isSelected();
            d.titleField.setText("New");
            d.workDirField.setText(other.getPath());
            d.okButton.doClick();
        });
        p.menuItemEditProjectPrefs.doClick();
        // The edit dialog starts from the open project's title, folder and flags.
        assertEquals("Old " + dir.getPath() + " true", shown[0]);
        assertEquals("New", Photo2Html.currentProject.getProjectTitle());
        assertEquals("z.png", names(p.listModel));
        assertEquals(6, p.selectedListModel.size());

        // a double click on the second picture gives it a title; Cancel keeps it
        final MouseEvent click = new MouseEvent(p.selectedImagesList, MouseEvent.MOUSE_CLICKED, 0, 0,
                p.selectedImagesList.indexToLocation(1).x + 5, p.selectedImagesList.indexToLocation(1).y + 5, 2, false);
        answer(PicturePrefDialog.class, d -> {
            d.titleField.setText("Sea & sun");
            d.okButton.doClick();
        });
        // dispatchEvent delivers the click at once on this thread, so the dialog opens and is
        // answered before the next line runs.
        p.selectedImagesList.dispatchEvent(click);
        answer(PicturePrefDialog.class, d -> {
            shown[0] = d.titleField.getText();
            d.titleField.setText("other");
            d.cancelButton.doClick();
        });
        p.selectedImagesList.dispatchEvent(click);
        assertEquals("Sea & sun", shown[0]);
        assertEquals("Sea & sun", ((Pictures) Photo2Html.currentProject.pics.get(1)).getPicTitle());
        // Index -1 builds the dialog but never shows it.
        assertFalse(new PicturePrefDialog(false, -1).isShowing());
    }

    @Test
    public void saveAsAskBeforeOverwritingAndSave() throws Exception {
        newProject("First", false);
        // a file that can't be written is reported, and the project stays unsaved
        String[] error = new String[1];
        // Its folder does not exist, so writing fails and the error pane is answered.
        chooseFile(new File(tmp.getRoot(), "missing/project.xml"));
        choose(JOptionPane.OK_OPTION, error);
        p.jButtonSave.doClick();
        assertTrue(error[0].startsWith(Photo2Html.strings.getString("saveErrorMessage")));
        assertFalse(Photo2Html.currProjectSaved);

        File file = new File(tmp.getRoot(), "project.xml");
        chooseFile(file);
        p.jButtonSave.doClick();
        assertTrue(read(file).contains("<title>First</title>"));

        // Changed directly on the project, so the next save has a new title to write.
        Photo2Html.currentProject.projectTitle = "Second";
        chooseFile(file);
        String[] question = new String[1];
        // No to the overwrite question leaves the file with the first title.
        choose(JOptionPane.NO_OPTION, question);
        p.menuItemSaveAs.doClick();
        assertEquals(Photo2Html.strings.getString("overWriteOption"), question[0]);
        assertTrue(read(file).contains("<title>First</title>"));

        // a plain Save writes to the file of the last Save As without asking
        p.menuItemSave.doClick();
        assertTrue(read(file).contains("<title>Second</title>"));
    }

    @Test
    public void saveCloseAndOpenProject() throws Exception {
        // XML special characters in the project title, and quotes in a picture title, must survive
        // saving and reading back.
        newProject("Tom & <Jerry>", true);
        p.menuItemSelectAll.doClick();
        p.leftToRightButton.doClick();
        // Removing rows 0 and 2 leaves four pictures, whose order the reopened project must keep.
        p.selectedImagesList.setSelectedIndices(new int[] {0, 2});
        p.rightToLeftButton.doClick();
        Pictures titled = (Pictures) Photo2Html.currentProject.pics.get(2);
        titled.picTitle = "a \"b\" 'c'";
        String order = names(p.selectedListModel);
        File file = new File(tmp.getRoot(), "tom.xml");
        chooseFile(file);
        p.menuItemSaveAs.doClick();

        // a picture is no project: that is reported, and the open project stays
        final String[] error = new String[1];
        // A question that Open asks is answered Yes.
        choose(JOptionPane.YES_OPTION, new String[1]);
        answer(JFileChooser.class, fc -> {
            // This watcher starts only once the chooser shows, so it catches the error pane that
            // follows approval and not the earlier question.
            choose(JOptionPane.OK_OPTION, error);
            fc.setSelectedFile(new File(dir, "a.png"));
            fc.approveSelection();
        });
        p.menuItemProject.doClick();
        assertTrue(error[0].startsWith(Photo2Html.strings.getString("openErrorMessage")));
        assertEquals("Tom & <Jerry>", Photo2Html.currentProject.getProjectTitle());
        assertEquals(file, Photo2Html.currentProjectFile);

        p.menuItemClose.doClick();
        assertEquals(0, p.listModel.size());
        assertEquals(0, p.selectedListModel.size());
        assertFalse(Photo2Html.currProjectExists);

        choose(JOptionPane.YES_OPTION, new String[1]);
        chooseFile(file);
        p.menuItemProject.doClick();
        Project project = Photo2Html.currentProject;
        assertEquals("Tom & <Jerry>", project.getProjectTitle());
        assertEquals("http://localhost/", project.getHomeURL());
        assertEquals(dir, project.getWorkDir());
        assertTrue(project.createIndex && project.showStandardCompliant && project.endorseGimp);
        assertFalse(project.endorseP2H || project.endorseMozilla);
        assertEquals(order, names(p.selectedListModel));
        assertEquals("a \"b\" 'c'", ((Pictures) project.pics.get(2)).getPicTitle());
        // The left list is loaded again from the saved work directory.
        assertEquals(6, p.listModel.size());
        assertEquals(file, Photo2Html.currentProjectFile);
    }

    @Test
    public void createPagesThumbnailsAndUploadList() throws Exception {
        // Create with no project asks for one; No makes nothing
        choose(JOptionPane.NO_OPTION, new String[1]);
        // No to the project question leaves the program without a project.
        p.jButtonCreate.doClick();
        assertFalse(Photo2Html.currProjectExists);

        newProject("Trip", true);
        p.menuItemSelectAll.doClick();
        p.leftToRightButton.doClick();
        ((Pictures) Photo2Html.currentProject.pics.get(0)).picTitle = "Price $5";
        final Object[] upload = new Object[1];
        answer(UploadFileListDialog.class, d -> {
            upload[0] = d.listModel.toArray();
            d.okButton.doClick();
        });
        p.jButtonCreate.doClick();

        Object[] list = (Object[]) upload[0];
        assertEquals(19, list.length);
        assertEquals(new File(dir, "image6.html").getPath(), list[11]);
        assertEquals(new File(dir, "index.html").getPath(), list[18]);
        String page = read(new File(dir, "image1.html"));
        String name = ((Pictures) Photo2Html.currentProject.pics.get(0)).getFile().getName();
        assertTrue(page.contains("<title>Trip</title>"));
        assertTrue(page.contains("<a href=\"image1.html\"><b>[&nbsp;1&nbsp;]</b></a>"));
        assertTrue(page.contains("<a href=\"image6.html\">[&nbsp;6&nbsp;]</a>"));
        assertTrue(page.contains("<img src=\"" + name + "\""));
        assertTrue(page.contains("Price $5"));
        assertTrue(page.contains("href=\"http://localhost/\""));
        assertTrue(page.contains("<a href=\"index.html\">Index</a>"));
        assertTrue(page.contains("valid-xhtml11") && page.contains("gfx_by_gimp.gif") && !page.contains("mozilla.png"));
        for (int i = 1; i <= 6; i++) {
            // Each thumbnail has the 140 pixel width passed to the scaler, whatever the source's
            // width.
            assertEquals(140, ImageIO.read(new File(dir, "thumb" + i + ".jpg")).getWidth());
        }
        String index = read(new File(dir, "index.html"));
        // split leaves one piece more than there are <tr> tags, so this counts two table rows.
        assertEquals(2, index.split("<tr>").length - 1);
        assertTrue(index.contains("<a href=\"image6.html\"><img src=\"thumb6.jpg\""));

        // a picture that can't be read as an image is copied as its thumbnail
        File broken = new File(dir, "broken.png");
        Files.write(broken.toPath(), "not an image".getBytes());
        // ImageIO.read returns null for bytes no reader knows, and scaleImage passes that on as
        // null.
        assertNull(new ImageScaler(broken).scaleImage(broken, 140));
        Pictures brokenPic = new Pictures();
        brokenPic.setFile(broken);
        Photo2Html.currentProject.pics.clear();
        Photo2Html.currentProject.pics.add(brokenPic);
        new HtmlMaker(Photo2Html.currentProject);
        assertArrayEquals("not an image".getBytes(), Files.readAllBytes(new File(dir, "thumb1.jpg").toPath()));

        // a page that can't be written is reported instead of the upload list
        new File(dir, "image1.html").delete();
        // A directory in place of the page file makes writing image1.html fail.
        new File(dir, "image1.html").mkdir();
        String[] error = new String[1];
        choose(JOptionPane.OK_OPTION, error);
        p.jButtonCreate.doClick();
        assertTrue(error[0].startsWith(Photo2Html.strings.getString("createErrorMessage")));
    }

    @Test
    public void quitEndsTheProgram() {
        // A security manager that allows everything but exit, so System.exit throws
        // SecurityException on this thread instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        int exits = 0;
        try {
            Runnable[] quits = {
                () -> p.menuItemQuit.doClick(),
                () -> p.jButtonQuit.doClick(),
                () -> p.dispatchEvent(new WindowEvent(p, WindowEvent.WINDOW_CLOSING))
            };
            // Each way to quit is expected to reach System.exit once; a path that does not would
            // leave the count below three.
            for (Runnable quit : quits) {
                try {
                    quit.run();
                } catch (SecurityException e) {
                    exits++;
                }
            }
        } finally {
            // Removed in finally, so later tests run without it even when an assertion above
            // fails.
            System.setSecurityManager(null);
        }
        assertEquals(3, exits);
    }

}
