package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image chooser library's ChosenImages, the type of a multiple pick. The
 * stand-in picks one image at a time, so none is ever made.
 */
public class ChosenImages {
}
