package com.branebex.other;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.R;
import com.branebex.activity.CoursePageScreen;
import com.branebex.data_model.Course;
import com.branebex.utility.NetworkAvailablityChecker;
import com.branebex.utility.TypefaceUtility;

import java.util.List;

/**
 * Binds courses to course_card rows. Tapping a row opens CoursePageScreen for that course, but
 * only when the network is available at tap time.
 */
public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CoursesViewHolder> {

    //NetworkAvailablityChecker Object
    NetworkAvailablityChecker networkAvailablityChecker;

    //Creating a List<Course>
    List<Course> coursesList;

    //Creating context object
    Context context;

    //TypefaceUtility Object
    TypefaceUtility typefaceUtility;

    //Getting the context and Courses List through constructor
    public CoursesAdapter(List<Course> coursesList, Context context) {
        this.coursesList = coursesList;
        this.context = context;

        //Instantiating the NetworkAvailablityChecker
        networkAvailablityChecker=new NetworkAvailablityChecker();

        //Initializing the TypefaceUtility object
        typefaceUtility=new TypefaceUtility(context);
    }

    @Override
    public CoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout course_card
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_card,parent,false);
        //Returning the CoursesViewHolder obj created from the inflated view
        return new CoursesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoursesViewHolder holder, int position) {
        //Creating a Course obj created for the position
        final Course course = coursesList.get(position);
        //Updating the views of the CoursesViewHolder obj with data from the Course obj
        holder.textView_course_title.setText(course.getCourse_title());
        holder.textView_course_title.setTypeface(typefaceUtility.getTypefaceRegular());
        holder.textView_course_code.setText(course.getCourse_code());
        holder.textView_course_code.setTypeface(typefaceUtility.getTypefaceLight());
        holder.textView_Initial.setText(course.getInitial());
        holder.textView_Initial.setTypeface(typefaceUtility.getTypefaceSemiBold());

        //Setting onClick Listener for the relativeLayout_contents
        holder.relativeLayout_contents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked on each tap, not at bind time. A row bound while offline
                // still opens once the connection returns.
                if (networkAvailablityChecker.isNetworkAvailable(context)){
                    //Creating a intent to start the coursePage Screen
                    Intent intent=new Intent(context, CoursePageScreen.class);
                    //Putting course_code and course_title as extras through the intent
                    intent.putExtra("course_code",course.getCourse_code());
                    intent.putExtra("course_title",course.getCourse_title());
                    //Starting the activity which opens the coursePageScreen
                    context.startActivity(intent);
                }
                else {
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        //Returning the size of courseList to return number of course cards to the recyclerView
        return coursesList.size();
    }

    //CoursesViewHolder class
    public class CoursesViewHolder extends RecyclerView.ViewHolder{

        //Declaring RelativeLayout Object
        public RelativeLayout relativeLayout_contents;

        //Declaring TextView Objects
        public TextView textView_course_title;
        public TextView textView_course_code;
        public TextView textView_Initial;

        //CoursesViewHolder Constructor
        public CoursesViewHolder(View itemView) {
            super(itemView);

            //Linking relativeLayout_contents
            relativeLayout_contents=itemView.findViewById(R.id.relativeLayout_contents);

            //Linking textView_course_title
            textView_course_title=itemView.findViewById(R.id.textView_course_title);

            //Linking textView_course_code
            textView_course_code=itemView.findViewById(R.id.textView_course_code);

            //Linking textView_Initial
            textView_Initial=itemView.findViewById(R.id.textView_Initial);
        }
    }
}
