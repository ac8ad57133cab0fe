package nl.cyrofen.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * A buffered input stream over a file, handed to the report definition parsers.
 */
public class InputStreamDecorator
	extends FilterInputStream
{
	public InputStreamDecorator(String fileName)
		throws IOException
	{
		super(new BufferedInputStream(new FileInputStream(fileName)));
	}
}
