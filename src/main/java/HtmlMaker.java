/*
 * Builds a static photo gallery in the project's work directory by copying HTML templates line by
 * line and swapping fixed placeholder words for project data. Construction does all the work: it
 * assembles a shared footer, optionally calls createIndexPage to write thumbN.jpg files and
 * index.html, then writes one imageN.html per picture from templates/template01.html. Both page
 * writers walk the Project's pics list in the same order, so picture i always becomes imageN.html
 * and thumbN.jpg with N = i + 1, which is what every generated link relies on. Template paths are
 * relative to the process working directory.
 */
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.regex.Matcher;

// convert placeholder templates into index.html and imageN.html files 
public class HtmlMaker {

    // predefined placeholder
    public static final String[] placeholder = {
            "WINDOWTITLE", "PROJECTTITLE", "IMAGESRC", "PICDESCRIPTION", 
            "LINKLIST", "HOMEURL", "FOOTER", "THUMBNAILS", "INDEX"
    };
    
    /**
     * Source of all page content: titles, home URL, work directory, the feature flags and the
     * ordered pics list whose elements are cast to Pictures.
     */
    Project project;
    
    
    // A template that can't be read or a page that can't be written ends the work with the
    // IOException, so the caller can tell the user.
    HtmlMaker(Project project) throws IOException {
        
        this.project = project;
        
        // Resolves to templates/template01.html under the working directory; it is reopened for
        // every page write below.
        File templateFile = new File(new StringBuffer("templates").append(File.separatorChar).
                append("template01.html").toString());
        
        // Stays empty unless at least one endorsement or compliance flag is set, so a FOOTER
        // placeholder then simply vanishes from the pages.
        String footer = "";
        String indent = "   ";
        if (project.endorseGimp || project.endorseMozilla || project.endorseP2H || project.showStandardCompliant) {
            // Badges follow in a fixed order (photo2html, validator, GIMP, Mozilla), each trailed
            // by a non-breaking space; with two flags set the paragraph holds two anchors.
            footer = "<hr />\n<p>\n";
            if (project.endorseP2H) {
                footer += indent + "<a href=\"http://www.photo2html.example/photo2html.html\">" + 
                        "<img src=\"http://www.photo2html.example/gfx/logo.png\" alt=\"photo2html\" " + 
                        "height=\"31\" width=\"88\" /></a>\n" + indent + "&nbsp;\n";
            }
            if (project.showStandardCompliant) {
                footer += indent + "<a href=\"http://validator.w3.org/check/referer\">" + 
                        "<img src=\"http://www.w3.org/Icons/valid-xhtml11\"  alt=\"Valid XHTML 1.1!\" " + 
                        "height=\"31\" width=\"88\"  /></a>\n" + indent + "&nbsp;\n";
            }
            if (project.endorseGimp) {
                footer += indent + "<a href=\"http://www.gimp.org\"><img src=\"http://www.photo2html.example/" + 
                        "gfx/gfx_by_gimp.gif\"  alt=\"The Gimp!\" height=\"31\" width=\"88\" /></a>\n" + 
                        indent + "&nbsp;\n";   
            }
            if (project.endorseMozilla) {
                footer += indent + "<a href=\"http://www.mozilla.org\"><img src=\"http://www.photo2html.example/" + 
                        "gfx/mozilla.png\"  alt=\"Mozilla\" height=\"31\" width=\"88\" /></a>\n" + 
                        indent + "&nbsp;\n";   
            }
            footer += "</p>";
        }
        
        // Runs before the image pages exist, so index.html links to imageN.html files that appear
        // only once the loop below finishes; an IOException here stops the constructor before any
        // image page is written.
        if (project.createIndex) {
            createIndexPage(footer);
        }
        
        // create html pages for every pic
        for (int i =0; i < project.pics.size(); i ++){
            
            // 1-based
            int tmpInt = i + 1;
            
            // linkList
            String linkList = "";
            // Builds the navigation with one link per picture, bolding the link to the page being
            // written: for three pictures on page 2 the list reads [ 1 ] [ 2 ] [ 3 ] with only 2
            // in bold.
            for (int j = 0; j < project.pics.size(); j ++){
                
                // 1-based
                int tmpJ = j + 1;
                
                // create linklist
                if (j == i) {
                    String tmpString = new StringBuffer("&nbsp;<a href=\"image").
                            append(tmpJ).append(".html\"><b>[&nbsp;").append(tmpJ).
                            append("&nbsp;]</b></a>&nbsp;\n").toString();
                    
                    linkList = new StringBuffer(linkList).append(tmpString).toString();
                    
                } else {
                    String tmpString = new StringBuffer("&nbsp;<a href=\"image").
                            append(tmpJ).append(".html\">[&nbsp;").append(tmpJ).
                            append("&nbsp;]</a>&nbsp;\n").toString();

                    linkList = new StringBuffer(linkList).append(tmpString).toString();
                    
                }
                
                // create image.html from template; the template is closed at the end of the block
                try (BufferedReader input = new BufferedReader(new FileReader(templateFile))) {
                    String line = null;
                    
                    // The page is written inside the link loop, so imageN.html is rewritten once
                    // per j with the links gathered so far; FileWriter truncates the file each
                    // time, and the pass for the last j leaves it holding the full list.
                    String fullFileName = new StringBuffer(project.getWorkDir().toString()).
                            append(File.separatorChar).append("image").append(tmpInt).
                            append(".html").toString();
                    
                    PrintWriter out = new PrintWriter(new FileWriter(fullFileName));
                    
                    // Reads until readLine returns null; that null line skips every substitution
                    // and the print, then closes the writer and leaves the loop.
                    while (true) {
                        line = input.readLine();
                        // Placeholders are tried in array order on the already substituted line,
                        // so inserted text containing a later placeholder word is replaced too: a
                        // project title "My INDEX" put in by PROJECTTITLE gets its INDEX swapped
                        // later in the same pass. The words are plain capitals, so as patterns
                        // they match themselves, every occurrence on the line is replaced, and
                        // quoteReplacement keeps any $ or \ in the data literal.
                        for (int k = 0; k < placeholder.length; k ++){
                            if (line != null && line.indexOf(placeholder[k]) != -1){

                                // Starts empty, so a placeholder with no branch here, such as
                                // THUMBNAILS, or INDEX while createIndex is off, is deleted from
                                // the line.
                                String replacedLine = "";
                                
                                // replace placeholder with the information
                                if (placeholder[k] == "WINDOWTITLE")
                                    replacedLine = project.getProjectTitle();
                                if (placeholder[k] == "PROJECTTITLE")
                                    replacedLine = project.getProjectTitle();
                                // Only the bare file name goes into the page, so the browser
                                // resolves the image relative to the directory holding
                                // imageN.html.
                                if (placeholder[k] == "IMAGESRC") {
                                    Pictures tmpP = (Pictures) project.pics.get(i);
                                    replacedLine = tmpP.getFile().getName();
                                }
                                if (placeholder[k] == "PICDESCRIPTION") {
                                    Pictures tmpP = (Pictures) project.pics.get(i);
                                    replacedLine = tmpP.getPicTitle();
                                }
                                if (placeholder[k] == "LINKLIST")
                                    replacedLine = linkList;
                                if (placeholder[k] == "HOMEURL")
                                    replacedLine = project.getHomeURL();
                                if (placeholder[k] == "INDEX") {
                                    if (project.createIndex)
                                        replacedLine = "<a href=\"index.html\">Index</a>\n";
                                }
                                if (placeholder[k] == "FOOTER") {
                                    replacedLine = footer;
                                }
                                
                                // replace placeholder in template with picture information
                                line = line.replaceAll(placeholder[k], replacedLine == null ? null
                                        : Matcher.quoteReplacement(replacedLine));
                            }
                        }
                        if (line != null)
                            out.println(line);
                            
                        if (line == null){
                            out.close();
                            break;
                        }
                    }
                    
                }
            }
        }
       
    }
    
    // generate thumbnails and index.html
    public void createIndexPage(String footer) throws IOException {
        
        // Read once, after every thumbnail for the loop below has been written.
        File templateFile = new File(new StringBuffer("templates").append(File.separatorChar).
                append("indextmpl01.html").toString());
        
        // create and save scaled image
        for (int imageCounter = 0; imageCounter < project.pics.size(); imageCounter ++) {
            
            // 1-based
            int tmpCounter = imageCounter + 1;
            
            Pictures tmpP = (Pictures) project.pics.get(imageCounter);
            
            ImageScaler imageScale = new ImageScaler(tmpP.getFile());
            
            // A null result sends this picture to the branch below that copies the original bytes
            // unchanged into thumbN.jpg, whatever their format.
            BufferedImage buffImage = imageScale.scaleImage(tmpP.getFile(), 140);
            
            // Uses the same 1-based N as imageN.html, so the THUMBNAILS markup can rebuild both
            // names from a counter alone.
            String filename = new StringBuffer(project.workDir.toString()).
                    append(File.separatorChar).append("thumb").append(tmpCounter).
                    append(".jpg").toString();
            
            if (buffImage != null) {
                
                imageScale.writeImage(buffImage, filename);
                
            } else {
                
                // scaling failed, copy the original file instead; both streams are closed at the end
                // of the block, also when the copy fails
                File newFile = new File(filename);
                try (InputStream iStream = new FileInputStream(tmpP.getFile());
                        OutputStream oStream = new FileOutputStream(newFile)) {
                    int b;
                    newFile.createNewFile();

                    // Copies one byte per read until read returns -1 at end of file.
                    while (true) {
                        b = iStream.read();
                        if (b == -1) break;
                        oStream.write(b);
                    }
                    
                }

            }
            
        }
        
        // create index.html; the template is closed at the end of the block
        try (BufferedReader input = new BufferedReader(new FileReader(templateFile))) {
            String line = null;
            
            String fullFileName = new StringBuffer(project.getWorkDir().toString()).
                    append(File.separatorChar).append("index.html").toString();
            
            PrintWriter out = new PrintWriter(new FileWriter(fullFileName));
            
            // Same read, substitute and print loop as the image pages, ending when readLine
            // returns null.
            while (true) {
                line = input.readLine();
                for (int k = 0; k < placeholder.length; k ++){
                    if (line != null && line.indexOf(placeholder[k]) != -1){

                        String replacedLine = "";
                        
                        // replace placeholder with the information
                        if (placeholder[k] == "WINDOWTITLE")
                            replacedLine = project.getProjectTitle();
                        if (placeholder[k] == "PROJECTTITLE")
                            replacedLine = project.getProjectTitle();
                        // Lays out thumbnails in table rows of four. With six pictures, tdCounter
                        // runs 1 to 4 for pictures 1 to 4, the fourth closes the first row and
                        // resets it to 1, and pictures 5 and 6 open a second row that closes at
                        // the last index. With no pictures the placeholder becomes empty.
                        if (placeholder[k] == "THUMBNAILS") {
                            
                            String indent = "   ";
                            int tdCounter = 1;
                            
                            for (int imageCounter = 0; imageCounter < project.pics.size(); imageCounter ++) {
                                
                                // 1-based
                                int tmpCounter = imageCounter + 1;
                                
                                Pictures tmpP = (Pictures) project.pics.get(imageCounter);
                                
                                // The alt text repeats this thumbnail file name.
                                String tmpS = new StringBuffer("thumb").append(tmpCounter).append(".jpg").toString();
                                
                                if (tdCounter == 1) {
                                    replacedLine = new StringBuffer(replacedLine).
                                            append("<tr>\n").toString();
                                }
                                
                                replacedLine = new StringBuffer(replacedLine).
                                        append(indent).append("<td><a href=\"image").
                                        append(tmpCounter).append(".html\">").toString();
                                
                                replacedLine = new StringBuffer(replacedLine).
                                        append("<img src=\"").append(tmpS).
                                        append("\" alt=\"").append(tmpS).
                                        append("\" /></a>\n").toString();

                                replacedLine = new StringBuffer(replacedLine).
                                        append(indent).append("</td>\n").toString();
                                
                                // four thumbnails per table row
                                if (tdCounter == 4 || imageCounter == project.pics.size()-1) {
                                    replacedLine = new StringBuffer(replacedLine).
                                            append("</tr>\n").toString();
                                    tdCounter = 1;
                                } else {
                                    tdCounter = tdCounter + 1;
                                }

                            }
                            
                        }
                        // The link appears only while createIndex is set; since createIndexPage is
                        // public, calling it directly with the flag off drops the placeholder
                        // instead.
                        if (placeholder[k] == "INDEX") {
                            if (project.createIndex)
                                replacedLine = "<a href=\"index.html\">Index</a>\n";
                        }
                        if (placeholder[k] == "HOMEURL")
                            replacedLine = project.getHomeURL();
                        if (placeholder[k] == "FOOTER") {
                            replacedLine = footer;
                        }
                        
                        // replace placeholder in template with picture information
                        line = line.replaceAll(placeholder[k], replacedLine == null ? null
                                : Matcher.quoteReplacement(replacedLine));
                    }
                }
                if (line != null)
                    out.println(line);
                    
                if (line == null){
                    out.close();
                    break;
                }
            }
            
        }
        
    }
    
}
