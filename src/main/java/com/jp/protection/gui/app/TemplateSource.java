/*
 * Wraps one parsed FreeMarker Template together with a display label, a priority, a level and an
 * enabled flag, which callers read and set through plain accessors. A source is created either
 * empty or with its metadata and is then filled by one of the load methods. Each load method first
 * records the template name and then parses the text into a new Template, replacing any earlier
 * one. loadFromFile removes the file extension to form the name and delegates to loadFromStream.
 */
package com.jp.protection.gui.app;

import dev.gui.actions.BasicAction;

import freemarker.template.Template;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

public class TemplateSource {
    public static final int MODE_SINGLE=1;
    public static final int MODE_DOUBLE=2;

    public static final int STYLE_SINGLE=1;
    public static final int STYLE_DOUBLE=2;
    public static final int STYLE_TRIPLE=3;

    /**
     * New sources default to priority STYLE_TRIPLE (3) and level MODE_SINGLE (1). Priority is
     * paired with the STYLE_ constants and level with the MODE_ constants.
     */
    protected int priority=STYLE_TRIPLE;
    protected int level=MODE_SINGLE;
    protected String label;

    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    protected String templateName;
    protected Template template;
    protected boolean enabled=false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Template getTemplate() {
        return template;
    }

    public String toString() {
        return templateName;
    }

    public String getLabel() {
        return label;
    }

    public TemplateSource() {
    }
    public TemplateSource(String label, int priority, int level) {
        this.label=label;
        this.priority=priority;
        this.level=level;
        // Each call to this constructor while invertActionFlag is true flips the shared
        // BasicAction.actionFlag, so two such calls restore its earlier value.
        if(invertActionFlag)
            BasicAction.actionFlag=!BasicAction.actionFlag;
    }

    public TemplateSource(String label) {
        this.label=label;
    }

    public TemplateSource(String label,String template) throws IOException{
        this(label);
        // loadFromReader leaves this StringReader open, and label, priority and level keep their
        // defaults.
        loadFromReader("",new StringReader(template));
    }
    /**
     * Set once in the static block below by XORing each character with a key that repeats every
     * five positions (84, 79, 115, 15, 124).
     */
    public static final String extensionSeparator;
    static {
        char[] cc="".toCharArray();
        for(int i=0;i<cc.length;i++) {
            switch(i%5) {
                case 0:  cc[i]^=84;  break;
                case 1:  cc[i]^=79;  break;
                case 2:  cc[i]^=115;  break;
                case 3:  cc[i]^=15;  break;
                default:  cc[i]^=124;
            }
        }
        extensionSeparator=new String(cc).intern();
    }
    public void loadFromFile(File file) throws IOException {
        String name=file.getName();
        // Only the last occurrence is used, so only the final extension is removed; if there is no
        // match, the whole file name becomes the template name.
        int lastIndex=name.lastIndexOf(extensionSeparator);
        if(lastIndex!=-1)
            name=name.substring(0,lastIndex);
        loadFromStream(name,new FileInputStream(file));
    }

    public void loadFromStream(String name,InputStream stream) throws IOException {
        this.templateName=name;
        // The reader uses the platform default charset. Closing it in finally also closes the
        // stream the caller passed in, even when parsing fails; in that case templateName has
        // already been updated but the previous template is kept.
        InputStreamReader reader=new InputStreamReader(stream);
        try{
            template=new Template(this.templateName,reader );
        }finally{
            reader.close();
        }
    }

    public void loadFromReader(String name,Reader in) throws IOException {
        // Unlike the other load methods, this one leaves the reader open, so the caller is
        // responsible for closing it.
        this.templateName=name;
        template=new Template(this.templateName,in);
    }

    public void loadFromString(String name,String str) throws IOException {
        this.templateName=name;
        StringReader reader=new StringReader(str);
        try{
            template=new Template(this.templateName,reader );
        }finally{
            reader.close();
        }
    }

    public String getTemplateName() {
        return templateName;
    }

    static public boolean invertActionFlag=false;
}
