/*
 * A button actor that binds its children named "title" and "icon" once its animation loads, then
 * fills them from loaded label data. Text goes to the title label, and names go to the icon. A
 * language entry stored by onInput is reapplied whenever new text loads, so the title stays
 * translated.
 */
package com.ui;

//按钮
public class IconButton extends UiActor
{
	/** 文字 **/
	public WrappedLabel titleLabel;
	
	/** 图标 **/
	public UiActor icon;
	
	private String iconName;
	
	UiScreen.LanguageEntry pageSelection;
	
	private String textKey;
	
	@Override
	void loadAnimation(PackageItem com)
	{
		super.loadAnimation(com);
		if(this.namedChildren.containsKey("title"))
		{
			titleLabel = (WrappedLabel)this.namedChildren.get("title");
		}
		if(this.namedChildren.containsKey("icon"))
		{
			icon = this.namedChildren.get("icon");
			// Remembers the icon's initial texture so that a null name can restore it later.
			iconName = icon.getTextureName();
		}
	}
	
	@Override
	public void load(ComponentData b)
	{
		super.load(b);
		if(b.displayObject!=null)//加载名字和内容
		{
			// The display object must be a LabelReader here, or the cast throws
			// ClassCastException.
			LabelReader f = (LabelReader)b.displayObject;
			if(f.text!=null)
			{
				onLoadText(f.text);
			}
			if(f.name!=null)
			{
				onNameChanged(f.name);
			}
		}
	}
	
	@Override
	public void onLoadText(String text)
	{
		if(this.titleLabel!=null)
		{
			titleLabel.setText(text);
			// The new text becomes the lookup key, and localisation reruns with the stored language.
			textKey = text;
			if(pageSelection!=null)
			{
				onInput(pageSelection,false);
			}
		}
	}

	public String getTitle()
	{
		return titleLabel!=null?titleLabel.getText():null;
	}

	@Override
	public void onNameChanged(String text)
	{
		if(icon!=null)
		{
			if(text!=null)
			{
				icon.onNameChanged(text);
			}
			else if(iconName!=null)
			{
				// A null name puts back the texture captured in loadAnimation.
				icon.onNameChanged(iconName);
			}
		}
	}
	
	@Override
	public String getTextureName()
	{
		return icon!=null?icon.getTextureName():null;
	}
	
	@Override
	public boolean onInput(UiScreen.LanguageEntry lang,boolean d)
	{
		// A null language reuses the stored entry; a non-null one replaces it.
		if(lang==null)
		{
			lang = pageSelection;
		}
		else
		{
			pageSelection = lang;
			this.markDebug();
		}
		UiScreen.LanguageEntry language = lang;
		if(language!=null && titleLabel!=null)
		{
			String text = null;
			String key = context.getLanguage();
			text = language.attributes.get(key);
			// In mode 1 the shared text table, keyed by the current text key, overrides the
			// entry's own attribute only when the table has the current language.
			if(language.mode==1 && context.commonTexts!=null && this.textKey!=null)
			{
				com.badlogic.gdx.utils.ObjectMap<String,String> map =  context.commonTexts.get(this.textKey);
				if(map!=null)
				{
					if(map.containsKey(key))
					{
						text = map.get(key);
					}
				}
			}
			if(text!=null)
			{
				titleLabel.setFontName(context.getTranslation());
				// Outside mode 1 the translated text becomes the new key.
				if(language.mode!=1)
				{
					this.textKey = text;
					titleLabel.textKey = text;
				}
				titleLabel.text = null;
				titleLabel.setText(text);
				return true;
			}
		}
		// Reached when there is no language, no title label or no text for the current language.
		return false;
	}
}
