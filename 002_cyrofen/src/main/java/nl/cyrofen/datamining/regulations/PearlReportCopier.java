package nl.cyrofen.datamining.regulations;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;

/**
 * Copies a pearl report to a new report file, marks the copy as custom and
 * builds its title from a template such as "Copy {0} of {1}", where {0} is
 * the copy number and {1} the source title.
 */
public class PearlReportCopier
{
	protected String file;
	protected String newFile;
	
	public PearlReportCopier(String file)
	{
		this.file 	= file;		
	}
	
	public String getFromFile()
	{
		return file;
	}
	
	public String getToFile()
	{
		return newFile;
	}
	
	public void copy(String destRegulation, String template, String pearlType)
	{
		// The target name is chosen first. The source is read into a fresh object, marked custom,
		// retitled, then written to that name.
		newFile = PearlReportNameFactory.findNewFileName(destRegulation);
		IHandler handler = HandlerFactory.getFactory().createHandler(pearlType);
		PearlObject fillPearlObject = RegulationPearlObject.createPearlObject();
		handler.transform(file, fillPearlObject);
		fillPearlObject.setCustom(true);
		transformTitle(fillPearlObject, template);
		handler.transform(fillPearlObject, newFile);
	}
	
	/**
	 * Example: template "Copy {0} of {1}" turns title "Copy 2 of Sales" into "Copy 3 of Sales". A
	 * title that does not match, like "Sales", becomes "Copy 1 of Sales".
	 */
	protected static void transformTitle(PearlObject pearlObject, String namePrototype)
	{
		String title = pearlObject.getTitle();
		String newTitle = null;
		Pattern pattern = getPattern(namePrototype, 0);
		// A null template or one that fails to compile leaves the title unchanged.
		if(pattern == null)
		{
			//TODO: standard behaviour if prototype is wrong
			return;
		}
		Matcher matcher = pattern.matcher(title);

		if(matcher.matches()) //matched title
		{
			String newPrototype = namePrototype.replaceAll("\\{0\\}", String.valueOf(Integer.valueOf(matcher.group(1)).intValue() + 1));
			pattern = getPattern(namePrototype, 1);
			
			if(pattern == null)
			{
				//TODO: standard behaviour if prototype is wrong
				return;
			}
			matcher = pattern.matcher(title);
			if(matcher.matches()) //matched title
			{
				newTitle = newPrototype.replaceAll("\\{1\\}", Matcher.quoteReplacement(matcher.group(1)));
			}
			else
			{
				//matching errors (title)
				newTitle = null;
			}
		}
		if(newTitle == null)
		{
			newTitle = namePrototype.replaceAll("\\{0\\}", "1").replaceAll("\\{1\\}", Matcher.quoteReplacement(title));
		}
		
		pearlObject.setTitle(newTitle);
	}
	
	/**
	 * The {matchParam} placeholder becomes a capturing group, digits for 0 and any text for 1.
	 * Other {n} placeholders become non-capturing wildcards. The rest of the template is used as
	 * regex text, so special characters in it act as regex.
	 */
	protected static Pattern getPattern(String namePrototype, int matchParam)
	{
		if(namePrototype == null)
			return null;
		// After replaceAll unescapes the replacement string, this yields \d in the final regex.
		String matchRegex = (matchParam == 0 ? "\\\\\\d" : ".");
		String regex = namePrototype.replaceAll("\\{" + matchParam + "\\}", "(" + matchRegex + "+)");
		regex = regex.replaceAll("\\{\\d\\}", "(?:.+)");
		Pattern pattern = null;
		
		try
		{
			pattern = Pattern.compile(regex);
		}
		catch(PatternSyntaxException e)
		{
			//TODO: Show->log error
			System.out.println("Pattern compile error. Please, check your i18n string: " + namePrototype);
		}
		
		return pattern;
	}
	
}
