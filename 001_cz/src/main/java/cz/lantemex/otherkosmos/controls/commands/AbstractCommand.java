package cz.lantemex.otherkosmos.controls.commands;

import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.controls.KeyStroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract command class implementing common functionality
 */
public abstract class AbstractCommand implements Command
{
	protected String id;
	protected String name;
	protected Category category;
	protected List<KeyStroke> keyStrokes;
	protected KeyStroke.Type type;

	/**
	 * Constructor for the command
	 * @param clazz The class of the command
	 * @param name The name of the command
	 * @param category The category of the command
	 * @param type The type of the command
	 */
	protected <T> AbstractCommand(Class<T> clazz, String name, Category category, KeyStroke.Type type)
	{
		// The id is the fully qualified class name, so two commands built from the same class
		// share an id unless a subclass extends it, as ToggleMenuCommand does.
		id = clazz.getName();
		this.name = name;
		this.category = category;
		this.type = type;
		keyStrokes = new ArrayList<>();
	}

	/**
	 * Constructor for the command
	 * @param clazz The class of the command
	 * @param name The name of the command
	 * @param category The category of the command
	 */
	protected <T> AbstractCommand(Class<T> clazz, String name, Category category)
	{
		// Commands that do not name a type fire once per press rather than every frame while held.
		this(clazz, name, category, KeyStroke.Type.PRESS);
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public Category getCategory()
	{
		return category;
	}

	@Override
	public KeyStroke.Type getKeyStrokeType()
	{
		return type;
	}

	@Override
	public List<KeyStroke> getKeyStrokes()
	{
		return keyStrokes;
	}

	/**
	 * The given list is stored as passed, not copied, so later changes to it by the caller change
	 * this command's bindings.
	 */
	@Override
	public void setKeyStrokes(List<KeyStroke> keyStrokes)
	{
		this.keyStrokes = keyStrokes;
	}
}
