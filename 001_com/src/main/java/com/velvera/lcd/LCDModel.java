package com.velvera.lcd;

import java.util.Observable;

/**
 This class is model for LCD content array and time attributes
 - LCD View is an observer of LCD Model
 */
public class LCDModel extends Observable{

    /** LCD original content array
     */
    String[] orgContentArray;

    /**
     LCD view content array, this content is actually display on lcd
     - if scroll is needed, the real display content is changed by scroll task
     * */
    String[] viewContentArray;

    /** time attributes for scroll
     */
    TextScrollAttribute[] scrollAtributes;

    TextAlignAttribute[] alignAttributes;


    public LCDModel(int line,int chars){
        orgContentArray = new String[line];
        viewContentArray = new String[line];
        scrollAtributes = new TextScrollAttribute[line];
        alignAttributes = new TextAlignAttribute[line];

        for(int i =0;i<line;i++){
            orgContentArray[i] = "";
            scrollAtributes[i] = new TextScrollAttribute();
            scrollAtributes[i].lineIndex = 0;

            alignAttributes[i] = new TextAlignAttribute();
        }
    }

    /**
     get original content line
     @param index is line number 0 ... maxline -1
     @return the content of input line index
     */
    public String getOrginalLine(int index){
        return orgContentArray[index];
    }

    /**
     Set original content to model and view content
     @param index is line number 0 ... maxline -1
     @param content is output to display
     @param updateView notify observers when true
     */
    public void setOrginalLine(int index,String content,boolean updateView){
        orgContentArray[index] = content;
        viewContentArray[index] = content;
        if(updateView){
            updateViewer();
        }
    }

    public void updateViewer(){
        setChanged();
        notifyObservers();
    }

    /**
     get view line
     @param index is line number 0 ... maxline -1
     @return the content of input line index
     - the returned content is may have been changed by scroll task
     - if scroll is false, this content is same as  orgContentArray
     */
    public String getLine(int index){
        return viewContentArray[index];
    }

    /**
     Set view content
     - DO NOT CALL THIS METHOD WITHOUT CLASS METHODS
     There are no check if there are parameter
     - it will control by LCDCanvas
     @param index is line number 0 ... maxline -1
     @param content is output to display
     */
    public void setLine(int index,String content){
        viewContentArray[index] = content;
    }

    public TextScrollAttribute getTextScrollAttribute(int index){
        return scrollAtributes[index];
    }
    public TextAlignAttribute getAlignScrollAttribute(int index){
        return alignAttributes[index];
    }


    public static String getSpace(int size){
        String a = "";
        for(int i=0;i<size;i++){
            a += " ";
        }
        return a;
    }

    public void refreshScreen(){
        setChanged();
        notifyObservers();
    }

}
