package com.branebex.other;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.R;
import com.branebex.activity.CoursePageScreen;
import com.branebex.activity.ResultsScreen;
import com.branebex.activity.WebPostScreen;
import com.branebex.data_model.Post;
import com.branebex.utility.APIS;
import com.branebex.utility.NetworkAvailablityChecker;
import com.branebex.utility.TypefaceUtility;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Renders posts from HomeFragment. A tap opens a different screen depending on the post's intent
 * string.
 */
public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostsViewHolder> {

    APIS apis=new APIS();

    NetworkAvailablityChecker networkAvailablityChecker=new NetworkAvailablityChecker();

    //Creating a List<Post>
    List<Post> postsList;

    //Creating context object
    Context context;

    //TypefaceUtility Object
    TypefaceUtility typefaceUtility;

    //Getting the context and posts List through constructor
    public PostsAdapter(List<Post> postsList, Context context) {
        this.postsList = postsList;
        this.context = context;

        //Initializing the TypefaceUtility object
        typefaceUtility=new TypefaceUtility(context);

    }

    @Override
    public PostsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout post_card
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_card, parent, false);
        //Returning the PostsViewHolder obj created from the inflated view
        return new PostsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PostsViewHolder holder, int position) {
        //Creating a Post obj created for the position
        final Post post = postsList.get(position);
        //Updating the views of the PostsViewHolder obj with data from the Post obj
        holder.textView_post_type.setText(post.getType());
        holder.textView_post_type.setTypeface(typefaceUtility.getTypefaceThin());
        holder.textView_title.setText(post.getTitle());
        holder.textView_title.setTypeface(typefaceUtility.getTypefaceRegular());

        //Displaying the image using Picasso
        Picasso.with(context)
                .load(apis.normalServerURL+post.getImage_url())
                .placeholder(android.R.color.darker_gray)
                .into(holder.imageView);


        //Setting onClick Listener for the relativeLayout_contents
        holder.relativeLayout_contents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked on each tap. When offline, only a toast is shown.
                if (!networkAvailablityChecker.isNetworkAvailable(context)){
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The intent values must match the three HomeFragment keeps: results,
                    // course_page and webpost. Any other value makes the tap do nothing.
                    if (post.getIntent().equals("results")){
                        //Creating a intent to start the ResultsScreen Screen
                        Intent intent=new Intent(context, ResultsScreen.class);
                        //Starting the activity which opens the ResultsScreen
                        context.startActivity(intent);
                    }
                    else if (post.getIntent().equals("course_page")){
                        //Creating a intent to start the coursePage Screen
                        Intent intent=new Intent(context, CoursePageScreen.class);
                        //Putting course_code and course_title as extras through the intent
                        intent.putExtra("course_code",post.getCourse_code());
                        intent.putExtra("course_title",post.getCourse_title());
                        //Starting the activity which opens the coursePageScreen
                        context.startActivity(intent);
                    }
                    else if (post.getIntent().equals("webpost")){
                        //Creating a intent to start the webPost Page Screen
                        Intent intent=new Intent(context, WebPostScreen.class);
                        // The post id travels under the extra key post_id.
                        intent.putExtra("post_id",post.getId());
                        context.startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        //Returning the size of postsList to return number of post cards to the recyclerView
        return postsList.size();
    }

    //PostsViewHolder class
    public class PostsViewHolder extends RecyclerView.ViewHolder{

        //Declaring RelativeLayout Object
        public RelativeLayout relativeLayout_contents;

        //Declaring TextView Objects
        public TextView textView_post_type;
        public TextView textView_title;

        //Declaring ImageView
        public ImageView imageView;

        //PostsViewHolder Constructor
        public PostsViewHolder(View itemView) {
            super(itemView);

            //Linking relativeLayout_contents
            relativeLayout_contents=itemView.findViewById(R.id.relativeLayout_contents);

            //Linking textView_post_type
            textView_post_type=itemView.findViewById(R.id.textView_post_type);

            //Linking textView_title
            textView_title=itemView.findViewById(R.id.textView_title);

            //Linking imageView
            imageView=itemView.findViewById(R.id.imageView);

        }

    }

}
