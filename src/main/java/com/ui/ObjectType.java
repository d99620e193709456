/*
 * Enumerates seventeen kinds of UI object, from Image to ScrollBar, in declaration order.
 */
package com.ui;

enum ObjectType {
	Image,
	MovieClip,
	Swf,
	Graph,
	Loader,
	Group,
	Text,
	RichText,
	InputText,
	Component,
	List,
	Label,
	Button,
	ComboBox,
	ProgressBar,
	Slider,
	ScrollBar
}
