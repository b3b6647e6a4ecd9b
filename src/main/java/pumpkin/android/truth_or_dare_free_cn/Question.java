/*
 * Plain mutable holder for one question's id, type code and text, passed between the edit screens
 * and DatabaseHandler; the setters do no checking, so any int or null text is kept as given.
 */
package pumpkin.android.truth_or_dare_free_cn;

/**
 * This class is used to set up a question (with ID, question type, and text)
 */
public class Question
{
    private int 	question_id;
    private int 	question_type;			//0 for TRUTH, 1 for DARE
    private String 	question;

    public int GetQuestionID()
    {
    	return question_id;
    }
    
    public void SetQuestionID(int id)
    {
    	question_id = id;
    }
    
    public int GetQuestionType()
    {
    	return question_type;
    }
    
    public void SetQuestionType(int t)
    {
    	question_type = t;
    }
    
    public String GetQuestion()
    {
    	return question;
    }
    
    public void SetQuestion(String q)
    {
    	question = q;
    }
}
