package com.ui;

/**
 * Progress indicator that resizes or updates its "bar" child to show the current value.
 */
public class ProgressBar extends UiActor
{
	
    /**
     * The "bar" child when it is a {@link SpriteWidget}.
     */
    SpriteWidget barView;
    public UiActor barObject;
	
    private float progress = 1;
	
	private int currentValue = 0;
	private int maxValue = 100;

	public ProgressBar()
    {
    }

    @Override
    public void loadAnimation(PackageItem buffer)
    {
        super.loadAnimation(buffer);
        // A "bar" child must exist, or applyProgress throws on a null barObject.
        barObject = namedChildren.get("bar");
        if (barObject instanceof SpriteWidget)
        {
            barView = (SpriteWidget)barObject;
        }
    }

    @Override
    public void load(ComponentData buf)
    {
        super.load(buf);
		ProgressBarObject data = (ProgressBarObject)buf.displayObject;
		
		currentValue = data.value;
		maxValue = data.max;

        // The cast forces float division, so 30/100 gives 0.3, not 0.
        applyProgress((float) data.value / data.max);
    }

    /**
     * Sets the completion fraction and updates the visual fill.
     */
    public void setProgress(float value)
    {
        if (progress != value)
		{
			// Truncates, e.g. max 100 and 0.456 give 45.
			currentValue = (int)(maxValue * value);
            applyProgress(value);
        }
    }
	
	/**
     * Returns the current completion fraction.
     */
    public float getProgress()
    {
        return progress;
    }

    void applyProgress(float newValue)
    {
        // Because progress starts at 1, a first call with 1 leaves the bar untouched.
        if (progress == newValue)
            return;
        progress = newValue;
        if (barView != null)
            barView.setProgress(newValue);
        else
            barObject.setWidth(barObject.preferredWidth * newValue);
    }

}
