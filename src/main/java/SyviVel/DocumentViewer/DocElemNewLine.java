package SyviVel.DocumentViewer;

/** Starts the next line */
public class DocElemNewLine extends DocumentElement
{
}
